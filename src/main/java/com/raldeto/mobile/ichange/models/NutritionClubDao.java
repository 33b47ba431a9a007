/*
 * Maps NutritionClub objects to rows of the nutrition_clubs table through the greenDAO AbstractDao
 * base class. createTable and dropTable build and remove the schema. bindValues writes an entity's
 * seven fields into an insert or update statement, and readKey and the two readEntity methods turn
 * a cursor row back into a key or an entity. All of these share one column order: the Properties
 * ordinals, the 1-based bind indexes and the 0-based cursor offsets must follow the CREATE TABLE
 * columns. The key is the entity's own string id, so inserts never take it from SQLite.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "nutrition_clubs".
*/
public class NutritionClubDao extends AbstractDao<NutritionClub, String> {

    public static final String TABLENAME = "nutrition_clubs";

    /**
     * Properties of entity NutritionClub.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument true marks the string id as the primary key; ordinal 0 matches
         * cursor offset 0 and bind index 1.
         */
        public final static Property NutritionClubId = new Property(0, String.class, "nutritionClubId", true, "nutrition_club_id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Type = new Property(2, String.class, "type", false, "type");
        /**
         * Latitude and longitude use the boxed Double, so a missing coordinate stays null rather
         * than becoming 0.0, both in bindValues and in readEntity.
         */
        public final static Property Latitude = new Property(3, Double.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(4, Double.class, "longitude", false, "longitude");
        /**
         * The Java name createdAtDate maps to the column created_at, and queries built from this
         * Property use the column name.
         */
        public final static Property CreatedAtDate = new Property(5, String.class, "createdAtDate", false, "created_at");
        public final static Property LastUpdatedDate = new Property(6, String.class, "lastUpdatedDate", false, "last_updated_at");
    };


    public NutritionClubDao(DaoConfig config) {
        super(config);
    }
    
    public NutritionClubDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS
        // 'nutrition_clubs' (...), which leaves an existing table untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key column is named nutrition_club_id, the name TrackableDao joins on.
        db.execSQL("CREATE TABLE " + constraint + "'nutrition_clubs' (" + //
                "'nutrition_club_id' TEXT PRIMARY KEY NOT NULL ," + // 0: nutritionClubId
                "'name' TEXT," + // 1: name
                "'type' TEXT," + // 2: type
                "'latitude' REAL," + // 3: latitude
                "'longitude' REAL," + // 4: longitude
                "'created_at' TEXT," + // 5: createdAtDate
                "'last_updated_at' TEXT);"); // 6: lastUpdatedDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'nutrition_clubs'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NutritionClub entity) {
        // The library reuses one statement for many entities, so a field that is null now would
        // otherwise keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();
 
        String nutritionClubId = entity.getNutritionClubId();
        if (nutritionClubId != null) {
            // Bind indexes start at 1, so the column at createTable position k is bound at k + 1.
            stmt.bindString(1, nutritionClubId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(4, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
 
        String createdAtDate = entity.getCreatedAtDate();
        if (createdAtDate != null) {
            stmt.bindString(6, createdAtDate);
        }
 
        String lastUpdatedDate = entity.getLastUpdatedDate();
        if (lastUpdatedDate != null) {
            stmt.bindString(7, lastUpdatedDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. For example, with offset
        // 3 the id is read from column 3 and name from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NutritionClub readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the seven-argument constructor, passing null for every
        // NULL column.
        NutritionClub entity = new NutritionClub( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // nutritionClubId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // latitude
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdAtDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // lastUpdatedDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NutritionClub entity, int offset) {
        // Refills an existing instance in place, in the same column order as the constructor-based
        // readEntity.
        entity.setNutritionClubId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setCreatedAtDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastUpdatedDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(NutritionClub entity, long rowId) {
        // The key is the string id the entity already carries, so the SQLite rowId is ignored and
        // nothing is written back into the entity.
        return entity.getNutritionClubId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(NutritionClub entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getNutritionClubId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
