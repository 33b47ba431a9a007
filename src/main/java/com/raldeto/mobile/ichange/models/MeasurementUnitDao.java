/*
 * Maps MeasurementUnit entities to the single-column measurement_units table, where the type name
 * is both the only value and the primary key. Writing binds that name to slot 1, and reading takes
 * it from the cursor column at the given offset. Because the entity is just its key, readKey and
 * readEntity read the same column.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "measurement_units".
*/
public class MeasurementUnitDao extends AbstractDao<MeasurementUnit, String> {

    /**
     * Matches the table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "measurement_units";

    /**
     * Properties of entity MeasurementUnit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag; this property is the entire row.
         */
        public final static Property Type = new Property(0, String.class, "type", true, "type");
    };


    public MeasurementUnitDao(DaoConfig config) {
        super(config);
    }
    
    public MeasurementUnitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'measurement_units' (" + //
                "'type' TEXT PRIMARY KEY NOT NULL );"); // 0: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'measurement_units'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MeasurementUnit entity) {
        // Clearing first means a null type leaves slot 1 as NULL, instead of keeping the previous
        // entity's value. The column is NOT NULL, so the write then fails.
        stmt.clearBindings();
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(1, type);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the only column. A NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MeasurementUnit readEntity(Cursor cursor, int offset) {
        // The offset lets this read the unit when its column comes after other columns in the
        // cursor.
        MeasurementUnit entity = new MeasurementUnit( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MeasurementUnit entity, int offset) {
        // Refills an existing instance in place, setting its type to null where the column is
        // NULL.
        entity.setType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MeasurementUnit entity, long rowId) {
        // The key is the unit name, so the SQLite rowId is ignored.
        return entity.getType();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MeasurementUnit entity) {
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
