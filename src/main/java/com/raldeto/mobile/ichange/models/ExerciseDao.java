/*
 * Maps Exercise entities to the "exercise" SQLite table through greenDAO's AbstractDao. Every
 * column except the text primary key is nullable: bindValues binds each field only when it is
 * non-null, and readEntity turns NULL columns back into null fields, using the Properties ordinals
 * as column positions. attachEntity gives loaded entities the session so their intensity relation
 * and active-entity methods work. Keys are the caller-supplied text ids, not SQLite row ids.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "exercise".
*/
public class ExerciseDao extends AbstractDao<Exercise, String> {

    public static final String TABLENAME = "exercise";

    /**
     * Properties of entity Exercise.
     */
    public static class Properties {
        /**
         * The ordinal of each property is its column position in createTable and in cursor reads,
         * and ordinal + 1 is its bind index.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property ResourceId = new Property(1, Integer.class, "resourceId", false, "resourceId");
        public final static Property CreatedAtDate = new Property(2, String.class, "createdAtDate", false, "created_at");
        public final static Property LastUpdatedDate = new Property(3, String.class, "lastUpdatedDate", false, "last_updated_at");
        public final static Property BurnRate = new Property(4, Double.class, "burnRate", false, "burn_rate");
        public final static Property Icon = new Property(5, String.class, "icon", false, "icon");
    }

    /**
     * Set only by the two-argument constructor and passed to each attached Exercise.
     */
    private DaoSession daoSession;


    public ExerciseDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public ExerciseDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix makes creation a no-op when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'exercise' (" + //
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'resourceId' INTEGER," + // 1: resourceId
                "'created_at' TEXT," + // 2: createdAtDate
                "'last_updated_at' TEXT," + // 3: lastUpdatedDate
                "'burn_rate' REAL," + // 4: burnRate
                "'icon' TEXT);"); // 5: icon
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'exercise'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Exercise entity) {
        // The statement is reused, so clearing makes every skipped null field bind as SQL NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Integer resourceId = entity.getResourceId();
        if (resourceId != null) {
            // The Integer is widened to long for the INTEGER column.
            stmt.bindLong(2, resourceId);
        }
 
        String createdAtDate = entity.getCreatedAtDate();
        if (createdAtDate != null) {
            stmt.bindString(3, createdAtDate);
        }
 
        String lastUpdatedDate = entity.getLastUpdatedDate();
        if (lastUpdatedDate != null) {
            stmt.bindString(4, lastUpdatedDate);
        }
 
        Double burnRate = entity.getBurnRate();
        if (burnRate != null) {
            // Unboxed only after the null check, so a missing burn rate is stored as NULL rather
            // than 0.
            stmt.bindDouble(5, burnRate);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
    }

    @Override
    protected void attachEntity(Exercise entity) {
        super.attachEntity(entity);
        // Without this, loaded exercises would be detached and getIntensities would throw
        // DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text id at the row's first column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Exercise readEntity(Cursor cursor, int offset) {
        // Every column is null-checked, so NULL values become null fields instead of 0 or an empty
        // string.
        Exercise entity = new Exercise( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // resourceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createdAtDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastUpdatedDate
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // burnRate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // icon
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Exercise entity, int offset) {
        // Refills an existing instance with the same mapping as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setResourceId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCreatedAtDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastUpdatedDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBurnRate(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Exercise entity, long rowId) {
        // The id is supplied by the caller, so the SQLite rowId is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Exercise entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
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
