/*
 * Maps RecentExercise objects to rows of the recent_exercises table, which hold an integer _id and
 * an exercise id. bindValues, readKey and the readEntity methods share the column order of
 * createTable. attachEntity hands each entity the library attaches the session it needs, so that
 * RecentExercise.getExercise can load the exercise later. When an entity is inserted with a null
 * id, SQLite picks the _id and updateKeyAfterInsert copies it back.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "recent_exercises".
*/
public class RecentExerciseDao extends AbstractDao<RecentExercise, Long> {

    public static final String TABLENAME = "recent_exercises";

    /**
     * Properties of entity RecentExercise.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id and typed Long, so a null id is left unbound and SQLite
         * assigns one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExerciseId = new Property(1, String.class, "exerciseId", false, "exercise_id");
    };

    /**
     * Only the two-argument constructor sets this; with the one-argument constructor it stays
     * null, and attached entities then throw DaoException from getExercise.
     */
    private DaoSession daoSession;


    public RecentExerciseDao(DaoConfig config) {
        super(config);
    }
    
    public RecentExerciseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY without NOT NULL, so inserting NULL there makes SQLite
        // choose the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "'recent_exercises' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'exercise_id' TEXT);"); // 1: exerciseId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'recent_exercises'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RecentExercise entity) {
        // Clearing stops a reused statement from carrying the previous entity's id into this one;
        // an unbound id goes in as NULL and gets a fresh rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String exerciseId = entity.getExerciseId();
        if (exerciseId != null) {
            stmt.bindString(2, exerciseId);
        }
    }

    @Override
    protected void attachEntity(RecentExercise entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs to load its exercise lazily.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the _id column, and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecentExercise readEntity(Cursor cursor, int offset) {
        RecentExercise entity = new RecentExercise( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // exerciseId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecentExercise entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExerciseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RecentExercise entity, long rowId) {
        // The SQLite rowId is the _id column, so the entity takes it as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecentExercise entity) {
        if(entity != null) {
            // A null entity yields a null key rather than throwing.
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
