/*
 * Maps ICNotification entities to rows of the "notifications" SQLite table through greenDAO's
 * AbstractDao, keyed by the string id column. bindValues writes an entity into a statement and
 * both readEntity overloads read a row back. All three use the column order 0 to 17 set by
 * Properties and createTable, so these must change together. The deep queries build one SELECT
 * that left-joins the receiver user, the notifiable trackable, the owner and author users and the
 * activity trackable. loadCurrentDeep walks that wide row by advancing an offset through each
 * joined DAO's columns in join order, using the DaoSession kept by the second constructor.
 */
package com.raldeto.mobile.ichange.models.notifications;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.Property;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raldeto.mobile.ichange.models.DaoSession;
import com.raldeto.mobile.ichange.models.User;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "notifications".
*/
public class ICNotificationDao extends AbstractDao<ICNotification, String> {

    /**
     * Same table name that createTable, dropTable and the FROM clause of getSelectDeep write out
     * literally.
     */
    public static final String TABLENAME = "notifications";

    /**
     * Properties of entity ICNotification.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: bindValues binds it at ordinal plus one, and
         * readEntity reads it at offset plus ordinal. Id is the only property flagged as primary
         * key (fourth argument true).
         */
        public static final Property Id = new Property(0, String.class, "id", true, "id");
        /**
         * Viewed and Synced are primitive booleans over NOT NULL columns, so they are always
         * bound. Mentioned is a Boolean over a nullable column and may come back as null.
         */
        public static final Property Viewed = new Property(1, boolean.class, "viewed", false, "viewed");
        public static final Property Mentioned = new Property(2, Boolean.class, "mentioned", false, "mentioned");
        public static final Property Synced = new Property(3, boolean.class, "synced", false, "synced");
        public static final Property CreatedAtDate = new Property(4, String.class, "createdAtDate", false, "created_at");
        public static final Property LastUpdatedDate = new Property(5, String.class, "lastUpdatedDate", false, "last_updated_at");
        public static final Property TotalPerformers = new Property(6, Integer.class, "totalPerformers", false, "total_performers");
        public static final Property Type = new Property(7, String.class, "type", false, "type");
        public static final Property NotifiableType = new Property(8, String.class, "notifiableType", false, "notifiable_type");
        public static final Property ReceiverId = new Property(9, String.class, "receiverId", false, "receiver_id");
        public static final Property Status = new Property(10, String.class, "status", false, "status");
        public static final Property NotifiableId = new Property(11, String.class, "notifiableId", false, "notifiable_id");
        public static final Property NotifiableOwnerId = new Property(12, String.class, "notifiableOwnerId", false, "notifiable_owner_id");
        public static final Property NotifiableOwnerUsername = new Property(13, String.class, "notifiableOwnerUsername", false, "notifiable_owner_username");
        public static final Property NotifiableAuthorId = new Property(14, String.class, "notifiableAuthorId", false, "notifiable_author_id");
        public static final Property NotifiableAuthorUsername = new Property(15, String.class, "notifiableAuthorUsername", false, "notifiable_author_username");
        public static final Property NotifiableActivityId = new Property(16, String.class, "notifiableActivityId", false, "notifiable_activity_id");
        public static final Property NotifiableActivityType = new Property(17, String.class, "notifiableActivityType", false, "notifiable_activity_type");
    }

    /**
     * Set only by the two-argument constructor. The deep queries and attachEntity depend on it, so
     * they need a DAO built with a session.
     */
    private DaoSession daoSession;


    public ICNotificationDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public ICNotificationDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true the statement reads "CREATE TABLE IF NOT EXISTS 'notifications' (...", which
        // lets it run on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the ordinals used by every other method. id, viewed, synced and
        // receiver_id are NOT NULL, and booleans are stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "'notifications' (" +
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'viewed' INTEGER NOT NULL ," + // 1: viewed
                "'mentioned' INTEGER," + // 2: mentioned
                "'synced' INTEGER NOT NULL ," + // 3: synced
                "'created_at' TEXT," + // 4: createdAtDate
                "'last_updated_at' TEXT," + // 5: lastUpdatedDate
                "'total_performers' INTEGER," + // 6: totalPerformers
                "'type' TEXT," + // 7: type
                "'notifiable_type' TEXT," + // 8: notifiableType
                "'receiver_id' TEXT NOT NULL ," + // 9: receiverId
                "'status' TEXT," + // 10: status
                "'notifiable_id' TEXT," + // 11: notifiableId
                "'notifiable_owner_id' TEXT," + // 12: notifiableOwnerId
                "'notifiable_owner_username' TEXT," + // 13: notifiableOwnerUsername
                "'notifiable_author_id' TEXT," + // 14: notifiableAuthorId
                "'notifiable_author_username' TEXT," + // 15: notifiableAuthorUsername
                "'notifiable_activity_id' TEXT," + // 16: notifiableActivityId
                "'notifiable_activity_type' TEXT);"); // 17: notifiableActivityType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this yields "DROP TABLE IF EXISTS 'notifications'".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'notifications'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ICNotification entity) {
        // The statement is reused between entities, and a null field skips its bind. Clearing
        // first resets every parameter to NULL, so a value from the previous entity can't leak
        // into a skipped column.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // SQLite bind indexes are 1-based, so each index is the Property ordinal plus one (id
            // has ordinal 0 and index 1).
            stmt.bindString(1, id);
        }
        // true is stored as 1 and false as 0, which readEntity turns back with getShort(...) != 0.
        stmt.bindLong(2, entity.getViewed() ? 1L: 0L);
 
        Boolean mentioned = entity.getMentioned();
        if (mentioned != null) {
            // A null mentioned leaves parameter 3 as NULL, and readEntity maps that back to null
            // instead of false.
            stmt.bindLong(3, mentioned ? 1L: 0L);
        }
        stmt.bindLong(4, entity.getSynced() ? 1L: 0L);
 
        String createdAtDate = entity.getCreatedAtDate();
        if (createdAtDate != null) {
            stmt.bindString(5, createdAtDate);
        }
 
        String lastUpdatedDate = entity.getLastUpdatedDate();
        if (lastUpdatedDate != null) {
            stmt.bindString(6, lastUpdatedDate);
        }
 
        Integer totalPerformers = entity.getTotalPerformers();
        if (totalPerformers != null) {
            // The Integer is unboxed and widened to long for SQLite's integer binding.
            stmt.bindLong(7, totalPerformers);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        String notifiableType = entity.getNotifiableType();
        if (notifiableType != null) {
            stmt.bindString(9, notifiableType);
        }
        // Unlike the optional fields, receiverId is bound without a null check, so it must be
        // non-null here; its column is NOT NULL.
        stmt.bindString(10, entity.getReceiverId());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(11, status);
        }
 
        String notifiableId = entity.getNotifiableId();
        if (notifiableId != null) {
            stmt.bindString(12, notifiableId);
        }
 
        String notifiableOwnerId = entity.getNotifiableOwnerId();
        if (notifiableOwnerId != null) {
            stmt.bindString(13, notifiableOwnerId);
        }
 
        String notifiableOwnerUsername = entity.getNotifiableOwnerUsername();
        if (notifiableOwnerUsername != null) {
            stmt.bindString(14, notifiableOwnerUsername);
        }
 
        String notifiableAuthorId = entity.getNotifiableAuthorId();
        if (notifiableAuthorId != null) {
            stmt.bindString(15, notifiableAuthorId);
        }
 
        String notifiableAuthorUsername = entity.getNotifiableAuthorUsername();
        if (notifiableAuthorUsername != null) {
            stmt.bindString(16, notifiableAuthorUsername);
        }
 
        String notifiableActivityId = entity.getNotifiableActivityId();
        if (notifiableActivityId != null) {
            stmt.bindString(17, notifiableActivityId);
        }
 
        String notifiableActivityType = entity.getNotifiableActivityType();
        if (notifiableActivityType != null) {
            stmt.bindString(18, notifiableActivityType);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(ICNotification entity) {
        super.attachEntity(entity);
        // The base class registers the entity first. Handing it the session afterwards lets the
        // entity reach other DAOs for its relations.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column relative to offset. offset is nonzero when the notification
        // columns do not start the row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ICNotification readEntity(Cursor cursor, int offset) {
        // Nullable columns test isNull first, so SQL NULL becomes Java null rather than 0 or
        // false. viewed, synced and receiverId are read directly because their columns are NOT
        // NULL.
        ICNotification entity = new ICNotification(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // viewed
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // mentioned
            cursor.getShort(offset + 3) != 0, // synced
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createdAtDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastUpdatedDate
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // totalPerformers
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // notifiableType
            cursor.getString(offset + 9), // receiverId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // notifiableId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // notifiableOwnerId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // notifiableOwnerUsername
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // notifiableAuthorId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // notifiableAuthorUsername
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // notifiableActivityId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // notifiableActivityType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ICNotification entity, int offset) {
        // Applies the same column mapping as the constructor form, but overwrites every field of
        // an existing instance instead of creating one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setViewed(cursor.getShort(offset + 1) != 0);
        entity.setMentioned(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSynced(cursor.getShort(offset + 3) != 0);
        entity.setCreatedAtDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastUpdatedDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotalPerformers(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNotifiableType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReceiverId(cursor.getString(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNotifiableId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNotifiableOwnerId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNotifiableOwnerUsername(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNotifiableAuthorId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNotifiableAuthorUsername(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNotifiableActivityId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNotifiableActivityType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ICNotification entity, long rowId) {
        // The key is the string id the entity already carries, so the SQLite rowId returned by the
        // insert is not used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ICNotification entity) {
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
    
    /**
     * Cached SELECT prefix; getSelectDeep builds it on first use.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        // Built lazily because it needs the column lists of the other DAOs from daoSession. The
        // result ends with a space, so callers can append "WHERE ..." directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column groups follow in the order T, T0 (receiver user), T1 (trackable), T2 (owner
            // user), T3 (author user) and T4 (activity trackable). loadCurrentDeep computes its
            // offsets from exactly this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTrackableDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getTrackableDao().getAllColumns());
            builder.append(" FROM notifications T");
            // LEFT JOIN keeps a notification whose referenced row is absent; that group's columns
            // then come back as NULL.
            builder.append(" LEFT JOIN users T0 ON T.'receiver_id'=T0.'id'");
            builder.append(" LEFT JOIN trackables T1 ON T.'notifiable_id'=T1.'id'");
            builder.append(" LEFT JOIN users T2 ON T.'notifiable_owner_id'=T2.'id'");
            builder.append(" LEFT JOIN users T3 ON T.'notifiable_author_id'=T3.'id'");
            builder.append(" LEFT JOIN trackables T4 ON T.'notifiable_activity_id'=T4.'id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ICNotification loadCurrentDeep(Cursor cursor, boolean lock) {
        ICNotification entity = loadCurrent(cursor, 0, lock);
        // Example: with 18 notification columns, the receiver's columns start at offset 18. The
        // trackable starts at 18 plus the user column count, and so on for each group.
        int offset = getAllColumns().length;

        // The receiver is set only when one was loaded. The other four relations are set even when
        // the loaded value is null.
        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        if (user != null) {
            entity.setReceiver(user);
        }
        // The offset advances by the joined DAO's full column count whether or not the row had a
        // match, keeping later groups aligned.
        offset += daoSession.getUserDao().getAllColumns().length;

        entity.setTrackable(loadCurrentOther(daoSession.getTrackableDao(), cursor, offset));
        offset += daoSession.getTrackableDao().getAllColumns().length;

        User notifiableOwner = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setNotifiableOwner(notifiableOwner);
        offset += daoSession.getUserDao().getAllColumns().length;

        User notifiableAuthor = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setNotifiableAuthor(notifiableAuthor);
        offset += daoSession.getUserDao().getAllColumns().length;

        entity.setNotifiableActivity(loadCurrentOther(daoSession.getTrackableDao(), cursor, offset));

        return entity;    
    }
    
    /**
     * The key is converted with toString and bound as the single string argument compared against
     * T.'id'.
     */
    public ICNotification loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a placeholder for each primary key column of alias T.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // The cursor is closed in finally on every path, including the null return and the
            // exception.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ICNotification objects. */
    public List<ICNotification> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor returns an empty list and never touches the identity scope.
        int count = cursor.getCount();
        List<ICNotification> list = new ArrayList<ICNotification>(count);
        
        if (cursor.moveToFirst()) {
            // The identityScope calls bracket the whole loop; unlock() sits in finally so it runs even
            // if reading a row throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // lock is false because the identity scope is already locked around the whole
                    // loop.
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
    
    /**
     * Closes the cursor even if reading fails, so callers must not use it afterwards.
     */
    protected List<ICNotification> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ICNotification> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the trailing space of the select, so it must carry its
        // own keyword. It may use the aliases T and T0 to T4, for example "WHERE
        // T.'receiver_id'=?".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
