/*
 * Maps Comment entities to rows of the comments table for greenDAO, keyed by the comment's text
 * id. Writes go through bindValues, which fills statement slots 1 to 9. Reads go through readKey
 * and the two readEntity methods, which take columns 0 to 8 from a cursor offset. The Properties
 * ordinals, the createTable column order, the bind slots and the cursor offsets all follow one
 * order, so they must change together. The session given to the constructor is handed to each
 * attached entity, and _queryTrackable_Comments returns the comments whose trackable_id equals a
 * given id, reusing one query built on first use.
 */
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
 * DAO for table "comments".
*/
public class CommentDao extends AbstractDao<Comment, String> {

    /**
     * Matches the table name written into the SQL of createTable and dropTable, so a rename must
     * touch all three.
     */
    public static final String TABLENAME = "comments";

    /**
     * Properties of entity Comment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 8 in column order: ordinal n is bound at slot n+1 and read at
         * offset+n. For example, TrackableId has ordinal 5, is bound at slot 6 and is read at
         * offset+5. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Content = new Property(1, String.class, "content", false, "content");
        public final static Property CommentableId = new Property(2, String.class, "commentableId", false, "commentable_id");
        public final static Property CommentableType = new Property(3, String.class, "commentableType", false, "commentable_type");
        public final static Property UserId = new Property(4, String.class, "userId", false, "user_id");
        public final static Property TrackableId = new Property(5, String.class, "trackableId", false, "trackable_id");
        /**
         * The field names and column names differ here: createdAtDate is stored in created_at, and
         * lastUpdatedDate in last_updated_at.
         */
        public final static Property CreatedAtDate = new Property(6, String.class, "createdAtDate", false, "created_at");
        public final static Property LastUpdatedDate = new Property(7, String.class, "lastUpdatedDate", false, "last_updated_at");
        /**
         * A primitive boolean, so it has no null state and its column is INTEGER NOT NULL.
         */
        public final static Property Synced = new Property(8, boolean.class, "synced", false, "synced");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes that null
     * on to the entity.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryTrackable_Comments and shared by all threads after that.
     */
    private Query<Comment> trackable_CommentsQuery;

    public CommentDao(DaoConfig config) {
        super(config);
    }
    
    public CommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, running this against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except synced is nullable TEXT, so bindValues may leave those slots
        // unbound.
        db.execSQL("CREATE TABLE " + constraint + "'comments' (" + //
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'content' TEXT," + // 1: content
                "'commentable_id' TEXT," + // 2: commentableId
                "'commentable_type' TEXT," + // 3: commentableType
                "'user_id' TEXT," + // 4: userId
                "'trackable_id' TEXT," + // 5: trackableId
                "'created_at' TEXT," + // 6: createdAtDate
                "'last_updated_at' TEXT," + // 7: lastUpdatedDate
                "'synced' INTEGER NOT NULL );"); // 8: synced
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'comments'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Comment entity) {
        // The statement is reused between entities, and a null field leaves its slot unbound.
        // Clearing first makes such a slot NULL, instead of keeping the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String commentableId = entity.getCommentableId();
        if (commentableId != null) {
            stmt.bindString(3, commentableId);
        }
 
        String commentableType = entity.getCommentableType();
        if (commentableType != null) {
            stmt.bindString(4, commentableType);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String trackableId = entity.getTrackableId();
        if (trackableId != null) {
            stmt.bindString(6, trackableId);
        }
 
        String createdAtDate = entity.getCreatedAtDate();
        if (createdAtDate != null) {
            stmt.bindString(7, createdAtDate);
        }
 
        String lastUpdatedDate = entity.getLastUpdatedDate();
        if (lastUpdatedDate != null) {
            stmt.bindString(8, lastUpdatedDate);
        }
        // Always bound, as 1 for true and 0 for false, so the NOT NULL column is never left empty.
        stmt.bindLong(9, entity.getSynced() ? 1L: 0L);
    }

    @Override
    protected void attachEntity(Comment entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs to load its user, trackable and mentions lazily.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column. A NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Comment readEntity(Cursor cursor, int offset) {
        // The offset lets this read a row whose comment columns start after other columns. For
        // example, at offset 10 the id comes from column 10 and synced from column 18, where any
        // non-zero short gives true.
        Comment entity = new Comment( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // commentableId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // commentableType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // trackableId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createdAtDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastUpdatedDate
            cursor.getShort(offset + 8) != 0 // synced
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Comment entity, int offset) {
        // Overwrites every field of an existing Comment in place, setting a field to null where
        // its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCommentableId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCommentableType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTrackableId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatedAtDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastUpdatedDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSynced(cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Comment entity, long rowId) {
        // The rowId is ignored because the key is the text id, which must already be set: the id
        // column is NOT NULL.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Comment entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class refill an existing instance in place through the
        // three-argument readEntity.
        return true;
    }
    
    /** Internal query to resolve the "comments" to-many relationship of Trackable. */
    public List<Comment> _queryTrackable_Comments(String trackableId) {
        // The lock covers only the one-time build, so two first callers cannot both build and
        // assign the query.
        synchronized (this) {
            // Built once under the lock; forCurrentThread gives each thread its own copy to bind.
            if (trackable_CommentsQuery == null) {
                QueryBuilder<Comment> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, set on every call below.
                queryBuilder.where(Properties.TrackableId.eq(null));
                trackable_CommentsQuery = queryBuilder.build();
            }
        }
        Query<Comment> query = trackable_CommentsQuery.forCurrentThread();
        // Parameter 0 is the single placeholder from the where clause. It is rebound on every
        // call, because the thread's copy keeps the last value.
        query.setParameter(0, trackableId);
        // Runs the query and returns every matching comment as a list.
        return query.list();
    }

}
