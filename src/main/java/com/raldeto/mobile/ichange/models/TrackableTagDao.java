package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * DAO for table "trackable_tags".
*/
public class TrackableTagDao extends AbstractDao<TrackableTag, Long> {

    public static final String TABLENAME = "trackable_tags";

    /**
     * Properties of entity TrackableTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property indexes 0 to 2 must follow the column order of createTable, the bind
         * positions minus one, and the cursor offsets.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TrackableId = new Property(1, String.class, "trackableId", false, "trackable_id");
        public final static Property TagId = new Property(2, String.class, "tagId", false, "tag_id");
    };

    /**
     * The query is built lazily by _queryTrackable_TrackableTags, shared by all threads, and
     * guarded by this DAO's lock.
     */
    private Query<TrackableTag> trackable_TrackableTagsQuery;

    public TrackableTagDao(DaoConfig config) {
        super(config);
    }
    
    public TrackableTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so SQLite assigns it when a row is inserted without one.
        db.execSQL("CREATE TABLE " + constraint + "'trackable_tags' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'trackable_id' TEXT," + // 1: trackableId
                "'tag_id' TEXT);"); // 2: tagId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'trackable_tags'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TrackableTag entity) {
        // The statement can be reused, so clearing it makes null fields go in as NULL rather than
        // earlier values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so SQLite assigns the _id and
            // updateKeyAfterInsert copies it back.
            stmt.bindLong(1, id);
        }
 
        String trackableId = entity.getTrackableId();
        if (trackableId != null) {
            stmt.bindString(2, trackableId);
        }
 
        String tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindString(3, tagId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the INTEGER at offset, or null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TrackableTag readEntity(Cursor cursor, int offset) {
        TrackableTag entity = new TrackableTag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // trackableId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // tagId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TrackableTag entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTrackableId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTagId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TrackableTag entity, long rowId) {
        // The SQLite rowId is the _id column, so the entity takes it as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TrackableTag entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets update calls rewrite a link by its _id.
        return true;
    }
    
    /** Internal query to resolve the "trackableTags" to-many relationship of Trackable. */
    public List<TrackableTag> _queryTrackable_TrackableTags(String trackableId) {
        synchronized (this) {
            // Built once under the lock; forCurrentThread gives each thread its own copy to bind.
            if (trackable_TrackableTagsQuery == null) {
                QueryBuilder<TrackableTag> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, set on every call below.
                queryBuilder.where(Properties.TrackableId.eq(null));
                trackable_TrackableTagsQuery = queryBuilder.build();
            }
        }
        Query<TrackableTag> query = trackable_TrackableTagsQuery.forCurrentThread();
        // Parameter 0 is the single trackable_id condition. Binding it on the thread's copy leaves
        // the shared query untouched.
        query.setParameter(0, trackableId);
        // All matching links are loaded at once. A trackable without tags gives an empty list.
        return query.list();
    }

}
