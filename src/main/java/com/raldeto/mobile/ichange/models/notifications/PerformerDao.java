/*
 * Maps Performer objects to the "performers" SQLite table through greenDAO's AbstractDao. The
 * table has no primary key, so the key type is Void and every key method returns null. Values are
 * bound and read in the column order of createTable, which matches the Properties ordinals 0 to 2.
 * Loaded entities are given the shared DaoSession. The deep-load methods build one SELECT that
 * left-joins notifications and users, then read performer, notification and user columns from the
 * same cursor row in that order.
 */
package com.raldeto.mobile.ichange.models.notifications;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raldeto.mobile.ichange.models.DaoSession;
import com.raldeto.mobile.ichange.models.User;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "performers".
 */
public class PerformerDao extends AbstractDao<Performer, Void> {

    public static final String TABLENAME = "performers";

    /**
     * Only the two-argument constructor sets this. attachEntity, getSelectDeep and loadCurrentDeep
     * all read it, so the deep-load path needs a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * This query template is built on first use by _queryICNotification_Performers and then reused
     * for every later call.
     */
    private Query<Performer> iCNotification_PerformersQuery;
    /**
     * Holds the joined SELECT text, built once by getSelectDeep. It ends in a space so callers can
     * append a WHERE clause directly.
     */
    private String selectDeep;

	public PerformerDao(de.greenrobot.dao.internal.DaoConfig config) {
		super(config);
	}

    public PerformerDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix carries its own trailing space so it fits between "CREATE TABLE " and the
        // quoted table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'performers' (" + //
                "'notification_id' TEXT NOT NULL ," + // 0: notificationId
                "'performer_id' TEXT NOT NULL ," + // 1: performerId
                "'last_updated_at' TEXT);"); // 2: lastUpdatedDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'performers'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Performer entity) {
        stmt.clearBindings();
 
        // Indexes 1 to 3 follow the createTable column order. The two NOT NULL ids are bound
        // without a null check, so an entity must have both set before it is written.
        stmt.bindString(1, entity.getNotificationId());
        stmt.bindString(2, entity.getPerformerId());
 
        // A null date leaves slot 3 unbound after clearBindings, and SQLite stores that as NULL.
        String lastUpdatedDate = entity.getLastUpdatedDate();
        if (lastUpdatedDate != null) {
            stmt.bindString(3, lastUpdatedDate);
        }
    }

    @Override
    protected void attachEntity(Performer entity) {
        // The base class registers the entity first, then the session is handed to it so the
        // entity can reach other DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No column is marked as a key, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Performer readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0 to offset+2 in table order. Only the date column can be
        // NULL, so it is the only one checked.
        Performer entity = new Performer( //
            cursor.getString(offset + 0), // notificationId
            cursor.getString(offset + 1), // performerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // lastUpdatedDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Performer entity, int offset) {
        entity.setNotificationId(cursor.getString(offset + 0));
        entity.setPerformerId(cursor.getString(offset + 1));
        entity.setLastUpdatedDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Performer entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Performer entity) {
        // With no key, Performer rows cannot be looked up or removed by key through this DAO.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "performers" to-many relationship of ICNotification. */
    public List<Performer> _queryICNotification_Performers(String notificationId) {
        // Only building the shared template is synchronized; each caller then works on its own
        // copy from forCurrentThread(), so concurrent calls do not overwrite each other's parameter.
        synchronized (this) {
            if (iCNotification_PerformersQuery == null) {
                QueryBuilder<Performer> queryBuilder = queryBuilder();
                // The cast selects the eq(Object) overload and leaves a placeholder. Each call
                // replaces it at parameter index 0.
                queryBuilder.where(Properties.NotificationId.eq((Object)null));
                iCNotification_PerformersQuery = queryBuilder.build();
            }
        }
        Query<Performer> query = iCNotification_PerformersQuery.forCurrentThread();
        // Index 0 is the single condition added above. For example, "n1" returns the rows whose
        // notification_id is "n1".
        query.setParameter(0, notificationId);
        return query.list();
    }

    /** Properties of entity Performer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals match the column positions used in bindValues and readEntity. The fourth
         * argument is false for all three, so none is a primary key.
         */
        public final static de.greenrobot.dao.Property NotificationId = new de.greenrobot.dao.Property(0, String.class, "notificationId", false, "notification_id");
        public final static de.greenrobot.dao.Property PerformerId = new de.greenrobot.dao.Property(1, String.class, "performerId", false, "performer_id");
        public final static de.greenrobot.dao.Property LastUpdatedDate = new de.greenrobot.dao.Property(2, String.class, "lastUpdatedDate", false, "last_updated_at");
    };

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The columns are listed as the performer (T), then the notification (T0), then the
            // user (T1). loadCurrentDeep reads them back in exactly this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getICNotificationDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserDao().getAllColumns());
            builder.append(" FROM performers T");
            // LEFT JOIN keeps performers that have no matching notification or user; the joined
            // columns for those rows are NULL.
            builder.append(" LEFT JOIN notifications T0 ON T.'notification_id'=T0.'id'");
            builder.append(" LEFT JOIN users T1 ON T.'performer_id'=T1.'id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected Performer loadCurrentDeep(Cursor cursor, boolean lock) {
        // Performer columns start at 0, and offset then skips past them. With 3 performer columns
        // and N notification columns, the notification starts at 3 and the user at 3+N.
        Performer entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        ICNotification notification = loadCurrentOther(daoSession.getICNotificationDao(), cursor, offset);
        // The relation is set only when a notification object comes back, so a missing join leaves
        // it untouched.
        if (notification != null) {
            entity.setNotification(notification);
        }
        // The offset advances whether or not a notification was found, because its columns are in
        // the row either way.
        offset += daoSession.getICNotificationDao().getAllColumns().length;

        User performer = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        if (performer != null) {
            entity.setPerformer(performer);
        }

        return entity;    
    }

    public Performer loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality with a "?" placeholder for each primary-key column; the single key
        // string below fills it.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String s = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(s, keyArray);
        
        try {
            // No row returns null. More than one row throws, so a non-unique key is rejected
            // instead of the first match being taken silently.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including when the exception above is thrown.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Performer objects. */
    public List<Performer> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is sized in advance to the row count, so it does not grow while rows are added.
        List<Performer> list = new ArrayList<Performer>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope stays locked for the whole loop, which is why loadCurrentDeep
            // gets lock=false for each row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally means an exception while reading a row does not leave the
                // scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Unlike loadAllDeepFromCursor, this method takes ownership of the cursor and always closes
     * it.
     */
    protected List<Performer> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Performer> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the select's trailing space, so it must start
        // with its own keyword and use the aliases T, T0 and T1. For example: queryDeep("WHERE
        // T.'notification_id'=?", "n1").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
