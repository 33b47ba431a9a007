/*
 * Stores Like entities in the "likes" SQLite table and reads them back, through the greenDAO
 * AbstractDao hooks. The column positions shared by Properties, createTable, bindValues and
 * readEntity must stay in step. Deep loading issues one SELECT that left-joins users and
 * trackables. Each row is read as Like columns, then User columns, then Trackable columns, with
 * the offset advanced by each DAO's column count, and the joined objects are set on the like. The
 * DAO also builds the cached query behind a trackable's list of likes and gives attached entities
 * the session so their lazy lookups work.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "likes".
*/
public class LikeDao extends AbstractDao<Like, String> {

    public static final String TABLENAME = "likes";

    /** Properties of entity Like.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties{
        /**
         * Indexes 0 to 6 are the positions used by bindValues (index plus one) and by readEntity
         * (offset plus index). user_id and trackable_id are the SQL names of userId and
         * trackableId.
         */
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, String.class, "id", true, "id");
        public final static de.greenrobot.dao.Property CreatedAtDate = new de.greenrobot.dao.Property(1, String.class, "createdAtDate", false, "created_at");
        public final static de.greenrobot.dao.Property LastUpdatedDate = new de.greenrobot.dao.Property(2, String.class, "lastUpdatedDate", false, "last_updated_at");
        /**
         * A primitive boolean, stored NOT NULL as 0 or 1 and never read back as null.
         */
        public final static de.greenrobot.dao.Property Synced = new de.greenrobot.dao.Property(3, boolean.class, "synced", false, "synced");
        public final static de.greenrobot.dao.Property Viewed = new de.greenrobot.dao.Property(4, boolean.class, "viewed", false, "viewed");
        public final static de.greenrobot.dao.Property UserId = new de.greenrobot.dao.Property(5, String.class, "userId", false, "user_id");
        public final static de.greenrobot.dao.Property TrackableId = new de.greenrobot.dao.Property(6, String.class, "trackableId", false, "trackable_id");
    };

    /**
     * Needed by attachEntity and every deep-load method. It is null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    private String selectDeep;


    public LikeDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public LikeDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except the two dates is NOT NULL, so synced, viewed, userId and trackableId
        // must always have values.
        db.execSQL("CREATE TABLE " + constraint + "'likes' (" +
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'created_at' TEXT," + // 1: createdAtDate
                "'last_updated_at' TEXT," + // 2: lastUpdatedDate
                "'synced' INTEGER NOT NULL ," + // 3: synced
                "'viewed' INTEGER NOT NULL ," + // 4: viewed
                "'user_id' TEXT NOT NULL ," + // 5: userId
                "'trackable_id' TEXT NOT NULL );"); // 6: trackableId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'likes'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Like entity) {
        // Cleared first because null dates are skipped rather than bound, which would otherwise
        // leave the previous row's value in place.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String createdAtDate = entity.getCreatedAtDate();
        if (createdAtDate != null) {
            stmt.bindString(2, createdAtDate);
        }
 
        String lastUpdatedDate = entity.getLastUpdatedDate();
        if (lastUpdatedDate != null) {
            stmt.bindString(3, lastUpdatedDate);
        }
        // Booleans become 1 or 0. For example, synced true and viewed false bind 1 and 0.
        stmt.bindLong(4, entity.getSynced() ? 1L: 0L);
        stmt.bindLong(5, entity.getViewed() ? 1L: 0L);
        // Bound without null checks to match the NOT NULL columns. bindString throws
        // IllegalArgumentException on null, so userId and trackableId must be set before an insert
        // or update.
        stmt.bindString(6, entity.getUserId());
        stmt.bindString(7, entity.getTrackableId());
    }

    @Override
    protected void attachEntity(Like entity) {
        super.attachEntity(entity);
        // Once attached, a like can resolve its user and trackable and call delete, update and
        // refresh.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Like readEntity(Cursor cursor, int offset) {
        // offset is 0 both for plain queries and for the deep select, where the 7 Like columns
        // come first.
        Like entity = new Like(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // createdAtDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastUpdatedDate
            cursor.getShort(offset + 3) != 0, // synced
            cursor.getShort(offset + 4) != 0, // viewed
            cursor.getString(offset + 5), // userId
            cursor.getString(offset + 6) // trackableId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Like entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAtDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastUpdatedDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSynced(cursor.getShort(offset + 3) != 0);
        entity.setViewed(cursor.getShort(offset + 4) != 0);
        entity.setUserId(cursor.getString(offset + 5));
        entity.setTrackableId(cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Like entity, long rowId) {
        // The key is the like's own text id, so the row id from the insert is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Like entity) {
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
    
    /** Internal query to resolve the "likes" to-many relationship of Trackable. */
    public List<Like> _queryTrackable_Likes(String trackableId) {
        // Built once under the DAO lock. eq(null) only reserves parameter 0, which setParameter
        // fills with the trackable id on each call.
        synchronized (this) {
            if (trackable_LikesQuery == null) {
                QueryBuilder<Like> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TrackableId.eq(null));
                trackable_LikesQuery = queryBuilder.build();
            }
        }
        // A per-thread copy of the query, so concurrent callers each set their own parameter.
        Query<Like> query = trackable_LikesQuery.forCurrentThread();
        query.setParameter(0, trackableId);
        return query.list();
    }

    private Query<Like> trackable_LikesQuery;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // This order fixes the offsets used by loadCurrentDeep: likes columns from 0 under T,
            // then users under T0, then trackables under T1.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTrackableDao().getAllColumns());
            builder.append(" FROM likes T");
            // LEFT JOIN keeps likes whose user or trackable row is absent; their joined columns
            // come back NULL.
            builder.append(" LEFT JOIN users T0 ON T.'user_id'=T0.'id'");
            builder.append(" LEFT JOIN trackables T1 ON T.'trackable_id'=T1.'id'");
            // The trailing space lets a WHERE clause be appended directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Like loadCurrentDeep(Cursor cursor, boolean lock) {
        Like entity = loadCurrent(cursor, 0, lock);
        // The first joined column index is 7, the number of likes columns.
        int offset = getAllColumns().length;

        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        // Only set when an object was read, since setUser throws on null.
        if(user != null) {
            entity.setUser(user);
        }
        // Skips past the User columns, so the Trackable read starts at 7 plus the number of users
        // columns.
        offset += daoSession.getUserDao().getAllColumns().length;

        Trackable trackable = loadCurrentOther(daoSession.getTrackableDao(), cursor, offset);
        if(trackable != null) {
            entity.setTrackable(trackable);
        }

        return entity;    
    }
    
    public Like loadDeep(Long key) {
        // Needs exactly one primary-key column. A null key returns null without running a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key's text is bound to the placeholder in the primary-key condition.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row gives null and more than one row throws. finally closes the cursor on every
            // path.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Like objects. */
    public List<Like> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Like> list = new ArrayList<Like>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the batch and reserves count entries, so rows are
            // read with lock set to false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            boolean moveToNext;
            do {
                try {
                    list.add(loadCurrentDeep(cursor, false));
                    moveToNext = cursor.moveToNext();
                } 
                catch (Throwable thrown){
                    if(identityScope != null) {
                        identityScope.unlock(); 
                    }
                    throw thrown;
                }
            } while (moveToNext);
            
            if(identityScope != null) {
                identityScope.unlock(); 
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whether reading succeeds or throws.
     */
    protected List<Like> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Like> queryDeep(String where, String... selectionArg) {
        // where must carry its own WHERE keyword and use the T, T0 or T1 aliases, for example
        // queryDeep("WHERE T.'trackable_id'=?", id).
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
