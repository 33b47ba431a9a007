/*
 * Maps Measurement entities to rows of the measurements table, keyed by the type name instead of a
 * generated id. bindValues writes the four fields to slots 1 to 4, and the readEntity methods read
 * them back from a cursor offset in the same order. trackable is a nullable Boolean stored as an
 * INTEGER: null stays NULL, and otherwise the value is written as 1 or 0 and read back as any
 * non-zero value meaning true.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "measurements".
*/
public class MeasurementDao extends AbstractDao<Measurement, String> {

    /**
     * Matches the table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "measurements";

    /**
     * Properties of entity Measurement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only key column, so two measurements with the same type name cannot both be stored.
         */
        public final static Property Type = new Property(0, String.class, "type", true, "type");
        public final static Property Unit = new Property(1, String.class, "unit", false, "unit");
        /**
         * Boolean.class, not boolean, because the trackable column may hold NULL.
         */
        public final static Property Trackable = new Property(2, Boolean.class, "trackable", false, "trackable");
        public final static Property Polarity = new Property(3, String.class, "polarity", false, "polarity");
    };


    public MeasurementDao(DaoConfig config) {
        super(config);
    }
    
    public MeasurementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DataPointDao.prepopulate inserts rows by position, so the column order here must stay
        // type, unit, trackable, polarity.
        db.execSQL("CREATE TABLE " + constraint + "'measurements' (" + //
                "'type' TEXT PRIMARY KEY NOT NULL ," + // 0: type
                "'unit' TEXT," + // 1: unit
                "'trackable' INTEGER," + // 2: trackable
                "'polarity' TEXT);"); // 3: polarity
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'measurements'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Measurement entity) {
        // Clearing first makes any null field NULL, instead of keeping the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(1, type);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(2, unit);
        }
 
        // A null trackable leaves slot 3 unbound, so the column is written as NULL.
        Boolean trackable = entity.getTrackable();
        if (trackable != null) {
            // Stored as 1 or 0, the form the seeded rows use.
            stmt.bindLong(3, trackable ? 1L: 0L);
        }
 
        String polarity = entity.getPolarity();
        if (polarity != null) {
            stmt.bindString(4, polarity);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the type column. A NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Measurement readEntity(Cursor cursor, int offset) {
        // trackable is read in three ways: NULL gives null, 0 gives false, and 1 or any other
        // non-zero short gives true.
        Measurement entity = new Measurement( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // type
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unit
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // trackable
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // polarity
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Measurement entity, int offset) {
        // Refills an existing instance in place; each field becomes null where its column is NULL.
        entity.setType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUnit(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTrackable(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setPolarity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Measurement entity, long rowId) {
        // The key is the type name, so the SQLite rowId is ignored.
        return entity.getType();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Measurement entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getType();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class refill an existing instance through the
        // three-argument readEntity.
        return true;
    }
    
}
