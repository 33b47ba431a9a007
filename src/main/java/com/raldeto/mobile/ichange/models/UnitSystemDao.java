package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "unit_systems".
*/
public class UnitSystemDao extends AbstractDao<UnitSystem, Void> {

    /**
     * The key type is Void because the table has no primary key, so readKey, getKey and
     * updateKeyAfterInsert all return null.
     */
    public static final String TABLENAME = "unit_systems";

    /**
     * Properties of entity UnitSystem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Type = new Property(0, String.class, "type", false, "type");
        public final static Property System = new Property(1, String.class, "system", false, "system");
        public final static Property Unit = new Property(2, String.class, "unit", false, "unit");
        public final static Property ConversionType = new Property(3, String.class, "conversionType", false, "conversion_type");
    };


    public UnitSystemDao(DaoConfig config) {
        super(config);
    }
    
    public UnitSystemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has no primary key; DataPointDao.prepopulate inserts its rows by position, so
        // the column order must stay type, system, unit, conversion_type.
        db.execSQL("CREATE TABLE " + constraint + "'unit_systems' (" + //
                "'type' TEXT NOT NULL ," + // 0: type
                "'system' TEXT NOT NULL ," + // 1: system
                "'unit' TEXT," + // 2: unit
                "'conversion_type' TEXT);"); // 3: conversionType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'unit_systems'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UnitSystem entity) {
        stmt.clearBindings();
        // type and system are NOT NULL, so they are bound without a null check.
        stmt.bindString(1, entity.getType());
        // bindString rejects null with IllegalArgumentException, so a UnitSystem lacking type or
        // system fails here before reaching SQLite.
        stmt.bindString(2, entity.getSystem());
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(3, unit);
        }
 
        String conversionType = entity.getConversionType();
        if (conversionType != null) {
            stmt.bindString(4, conversionType);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null because the table has no primary key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public UnitSystem readEntity(Cursor cursor, int offset) {
        // type and system are read without isNull checks because both columns are NOT NULL. unit
        // and conversionType may be null.
        UnitSystem entity = new UnitSystem( //
            cursor.getString(offset + 0), // type
            cursor.getString(offset + 1), // system
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // unit
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // conversionType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UnitSystem entity, int offset) {
        entity.setType(cursor.getString(offset + 0));
        entity.setSystem(cursor.getString(offset + 1));
        entity.setUnit(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConversionType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(UnitSystem entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(UnitSystem entity) {
        // Rows carry no key, so every entity gives null.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
