package com.raldeto.mobile.ichange.models.mentions;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raldeto.mobile.ichange.models.DaoSession;

import java.util.List;

/**
 * DAO for table "mentions".
*/
public class MentionDao extends AbstractDao<Mention, Long> {

    public static final String TABLENAME = "mentions";

    /**
     * Properties of entity Mention.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0..4 here match bind positions 1..5 and cursor offsets 0..4 below. Adding a
         * column means changing all three places.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MentionedUsername = new Property(1, String.class, "mentionedUsername", false, "mentioned_username");
        public final static Property MentionedUserId = new Property(2, String.class, "mentionedUserId", false, "mentioned_user_id");
        public final static Property TrackableId = new Property(3, String.class, "trackableId", false, "trackable_id");
        public final static Property CommentId = new Property(4, String.class, "commentId", false, "comment_id");
    };

    /**
     * These queries are built on first use and then kept for the DAO's lifetime.
     */
    private Query<Mention> trackable_MentionListQuery;
    private Query<Mention> comment_MentionListQuery;

    public MentionDao(DaoConfig config) {
        super(config);
    }
    
    public MentionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A mention belongs to a trackable or to a comment, so one of the two ids stays NULL.
        db.execSQL("CREATE TABLE " + constraint + "'mentions' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'mentioned_username' TEXT," + // 1: mentionedUsername
                "'mentioned_user_id' TEXT," + // 2: mentionedUserId
                "'trackable_id' TEXT," + // 3: trackableId
                "'comment_id' TEXT);"); // 4: commentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'mentions'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Mention entity) {
        // Columns left unbound for this mention must not keep values from the previous one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id, _id is bound as NULL, so SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mentionedUsername = entity.getMentionedUsername();
        // Null fields stay unbound and are stored as NULL, which readEntity turns back into null.
        if (mentionedUsername != null) {
            stmt.bindString(2, mentionedUsername);
        }
 
        String mentionedUserId = entity.getMentionedUserId();
        if (mentionedUserId != null) {
            stmt.bindString(3, mentionedUserId);
        }
 
        String trackableId = entity.getTrackableId();
        if (trackableId != null) {
            stmt.bindString(4, trackableId);
        }
 
        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(5, commentId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset shifts every index when the mentions columns sit inside a wider joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Mention readEntity(Cursor cursor, int offset) {
        // Each offset follows the ordinal in Properties; a NULL column gives a null field rather
        // than 0 or an empty string.
        Mention entity = new Mention( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mentionedUsername
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mentionedUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // trackableId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // commentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Mention entity, int offset) {
        // Every field is overwritten, nulls included, so nothing from the entity's earlier state
        // survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMentionedUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMentionedUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTrackableId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCommentId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Mention entity, long rowId) {
        // The SQLite rowId is the _id column, so the entity takes it as its key.
        entity.setId(rowId);
        // The returned value becomes the key under which the DAO tracks the inserted entity.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Mention entity) {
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
        // Mentions can be updated in place, matched by _id.
        return true;
    }
    
    /** Internal query to resolve the "mentionList" to-many relationship of Trackable. */
    public List<Mention> _queryTrackable_MentionList(String trackableId) {
        // The lock guards only the one-time build; the query runs outside it.
        synchronized (this) {
            // Built once under the lock; forCurrentThread gives each thread its own copy to bind.
            if (trackable_MentionListQuery == null) {
                QueryBuilder<Mention> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, set on every call below.
                queryBuilder.where(Properties.TrackableId.eq(null));
                trackable_MentionListQuery = queryBuilder.build();
            }
        }
        Query<Mention> query = trackable_MentionListQuery.forCurrentThread();
        // The parameter is set on this thread's copy, so concurrent calls with different ids do
        // not see each other's value.
        query.setParameter(0, trackableId);
        // The list is read from the table at call time; mentions saved later are not in it.
        return query.list();
    }

    /** Internal query to resolve the "mentionList" to-many relationship of Comment. */
    public List<Mention> _queryComment_MentionList(String commentId) {
        // Built the same lazy, lock-guarded way as the trackable query, but filtering on
        // comment_id.
        synchronized (this) {
            if (comment_MentionListQuery == null) {
                QueryBuilder<Mention> queryBuilder = queryBuilder();
                // The null fills parameter 0 only until each call sets the comment id below.
                queryBuilder.where(Properties.CommentId.eq(null));
                comment_MentionListQuery = queryBuilder.build();
            }
        }
        Query<Mention> query = comment_MentionListQuery.forCurrentThread();
        query.setParameter(0, commentId);
        return query.list();
    }

}
