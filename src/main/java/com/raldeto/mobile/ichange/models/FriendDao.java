/*
 * Maps Friend entities to the SQLite table "friends" through greenDAO's AbstractDao, keyed by the
 * String id column. On writes, bindValues fills statement slots 1 to 7 in column order. On reads,
 * readKey and readEntity take the same columns from a cursor at a given offset. For deep loads,
 * getSelectDeep builds one cached SELECT that joins users twice: once for the owning user and once
 * for the friend. loadCurrentDeep then reads the Friend block and the two User blocks from each
 * row, one after another. attachEntity gives each managed Friend the session, and
 * _queryUser_Friends reuses one lazily built per-user query.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "friends".
*/
public class FriendDao extends AbstractDao<Friend, String> {

    public static final String TABLENAME = "friends";

    /**
     * Properties of entity Friend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 6 follow the column order in createTable and the cursor offsets in
         * readEntity. Id is the only property flagged as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property FriendId = new Property(2, String.class, "friendId", false, "friend_id");
        public final static Property Status = new Property(3, String.class, "status", false, "status");
        public final static Property CreatedAtDate = new Property(4, String.class, "createdAtDate", false, "created_at");
        public final static Property Viewed = new Property(5, boolean.class, "viewed", false, "viewed");
        public final static Property Message = new Property(6, String.class, "message", false, "message");
    };

    /**
     * Only the two-argument constructor sets this. With the one-argument constructor it stays
     * null, and attachEntity passes that null on to each entity.
     */
    private DaoSession daoSession;

    /**
     * Holds the joined SELECT text, built on the first call to getSelectDeep and reused after
     * that.
     */
    private String selectDeep;

    public FriendDao(DaoConfig config) {
        super(config);
    }
    
    public FriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, when ifNotExists is true the statement begins "CREATE TABLE IF NOT EXISTS
        // 'friends' (".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'friends' (" +
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'user_id' TEXT NOT NULL ," + // 1: userId
                "'friend_id' TEXT NOT NULL ," + // 2: friendId
                "'status' TEXT NOT NULL ," + // 3: status
                "'created_at' TEXT," + // 4: createdAtDate
                "'viewed' INTEGER NOT NULL ," + // 5: viewed
                "'message' TEXT);"); // 6: message
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'friends'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Friend entity) {
        // The nullable createdAtDate and message columns are bound only when they are non-null.
        // Clearing first makes a skipped slot bind as NULL instead of keeping the previous
        // entity's value when the statement is reused.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above each Property ordinal. These four NOT NULL columns
        // are bound without a null check.
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getUserId());
        stmt.bindString(3, entity.getFriendId());
        stmt.bindString(4, entity.getStatus());
 
        String createdAtDate = entity.getCreatedAtDate();
        if (createdAtDate != null) {
            stmt.bindString(5, createdAtDate);
        }
        // The boolean is stored as INTEGER 1 or 0, and readEntity turns any non-zero value back
        // into true.
        stmt.bindLong(6, entity.getViewed() ? 1l: 0l);
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(7, message);
        }
    }

    @Override
    protected void attachEntity(Friend entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the session is handed over so the Friend can
        // resolve its User relations and use its own DAO calls.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the Friend block, so the offset lets this work on joined
        // rows too.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Friend readEntity(Cursor cursor, int offset) {
        // Only columns 4 and 6 are nullable, so only they are checked with isNull. The remaining
        // columns are read directly.
        Friend entity = new Friend(
            cursor.getString(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.getString(offset + 2), // friendId
            cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createdAtDate
            cursor.getShort(offset + 5) != 0, // viewed
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // message
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Friend entity, int offset) {
        // This overload refills an existing instance in place, using the same column positions as
        // the constructor path.
        entity.setId(cursor.getString(offset + 0));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setFriendId(cursor.getString(offset + 2));
        entity.setStatus(cursor.getString(offset + 3));
        entity.setCreatedAtDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setViewed(cursor.getShort(offset + 5) != 0);
        entity.setMessage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Friend entity, long rowId) {
        // The key is the entity's own string id, so the SQLite rowId from the insert is not used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Friend entity) {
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
    
    /** Internal query to resolve the "user_Friends" to-many relationship of User. */
    public List<Friend> _queryUser_Friends(String userId) {
        // The lock ensures a single shared query is built. The eq(null) placeholder becomes
        // parameter 0, and each call fills it in.
        synchronized (this) {
            if (user_FriendsQuery == null) {
                QueryBuilder<Friend> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserId.eq(null));
                user_FriendsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here does not
        // change the query another thread is running.
        Query<Friend> query = user_FriendsQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

    private Query<Friend> user_FriendsQuery;

    /**
     * The column order is Friend columns (alias T), then the owning user (T0), then the friend
     * user (T1), and loadCurrentDeep depends on that order. LEFT JOIN keeps Friend rows that have
     * no matching user. The trailing space lets callers append a clause.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserDao().getAllColumns());
            builder.append(" FROM friends T");
            builder.append(" LEFT JOIN users T0 ON T.'user_id'=T0.'id'");
            builder.append(" LEFT JOIN users T1 ON T.'friend_id'=T1.'id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Friend loadCurrentDeep(Cursor cursor, boolean lock) {
        Friend entity = loadCurrent(cursor, 0, lock); 

        // Friend has 7 columns, so the owning user's block starts at offset 7. The friend user's
        // block starts at 7 plus the number of User columns.
        int offset = getAllColumns().length;

        // A null result, meaning no joined user, leaves the relation unset.
        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        if (user != null) {
            entity.setUser(user);
        }

        offset += daoSession.getUserDao().getAllColumns().length;
        User friend = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        if (friend != null) {
            entity.setFriend(friend);
        }

        return entity;    
    }
    
    public Friend loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key's text becomes the single argument for the primary-key equality clause added
        // above.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null, and more than one row throws IllegalStateException. The finally
            // block closes the cursor on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // The lock is true because this single load does not run inside the bulk
            // identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Friend objects. */
    public List<Friend> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Friend> list = new ArrayList<Friend>(count);
        
        if (cursor.moveToFirst()) {
            // The identity-scope lock is held across all rows, with room reserved for count
            // entries. That is why loadCurrentDeep is called with lock false. An empty cursor
            // skips locking and returns an empty list.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Friend> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The finally block closes the cursor even if reading a row throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Friend> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the trailing space of the deep SELECT, so it must
        // supply the whole clause, such as "WHERE T.'status'=?". Columns are referenced through
        // the aliases T, T0 and T1.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
