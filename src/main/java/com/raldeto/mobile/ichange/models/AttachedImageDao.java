/*
 * greenDAO mapping between AttachedImage and the five-column "attached_image" table. bindValues
 * writes an entity into an insert or update statement, and both readEntity methods read one row
 * starting at a column offset. attachEntity gives each loaded entity the session. It also offers
 * deep loading: one SELECT left-joins users and trackables, and loadCurrentDeep cuts each row by
 * column counts into an image, its user and its trackable. A cached per-trackable query serves the
 * trackable-to-images relationship.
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
 * DAO for table "attached_image".
*/
public class AttachedImageDao extends AbstractDao<AttachedImage, String> {

    public static final String TABLENAME = "attached_image";

    /**
     * Properties of entity AttachedImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * A Property's ordinal is its column index: bindValues binds ordinal+1 and readEntity
         * reads offset+ordinal, so this order must match createTable.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property TrackableId = new Property(2, String.class, "trackableId", false, "trackable_id");
        /**
         * The _destroy field is stored in the "destroy" column as an INTEGER holding 0 or 1.
         */
        public final static Property _destroy = new Property(3, Boolean.class, "_destroy", false, "destroy");
        public final static Property Filename = new Property(4, String.class, "filename", false, "filename");
    };

    private DaoSession daoSession;


    public AttachedImageDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Deep loading and attachEntity need this constructor; with the other one daoSession stays
     * null, so getSelectDeep would throw NullPointerException and entities would get no session.
     */
    public AttachedImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true the statement reads "CREATE TABLE IF NOT EXISTS 'attached_image' (...)".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'user_id' TEXT," + // 1: userId
                "'trackable_id' TEXT," + // 2: trackableId
                "'destroy' INTEGER," + // 3: _destroy
                "'filename' TEXT);"); // 4: filename
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AttachedImage entity) {
        // The statement is reused across entities, so old values are cleared first; a field
        // skipped below because it is null stays unbound, which SQLite binds as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String trackableId = entity.getTrackableId();
        if (trackableId != null) {
            stmt.bindString(3, trackableId);
        }
 
        Boolean _destroy = entity.get_destroy();
        if (_destroy != null) {
            // Stored as 1 for true and 0 for false; readEntity maps any nonzero value back to
            // true.
            stmt.bindLong(4, _destroy ? 1l: 0l);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(5, filename);
        }
    }

    @Override
    protected void attachEntity(AttachedImage entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AttachedImage readEntity(Cursor cursor, int offset) {
        // The offset lets this also read the image part of a joined deep row; arguments follow the
        // five-column constructor order, and NULL columns become null fields.
        AttachedImage entity = new AttachedImage( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // trackableId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // _destroy
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // filename
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AttachedImage entity, int offset) {
        // Overwrites the fields of an existing instance in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTrackableId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.set_destroy(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setFilename(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AttachedImage entity, long rowId) {
        // The key is the entity's own string id, so the SQLite rowId is not used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AttachedImage entity) {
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
    
    /** Internal query to resolve the "attachedImages" to-many relationship of Trackable. */
    public List<AttachedImage> _queryTrackable_AttachedImages(String trackableId) {
        // The query is built only once under the lock; each call then takes its own copy through
        // forCurrentThread() before setting the parameter.
        synchronized (this) {
            if (trackable_AttachedImagesQuery == null) {
                QueryBuilder<AttachedImage> queryBuilder = queryBuilder();
                // The null is a placeholder parameter; each call fills index 0 with the trackable
                // id.
                queryBuilder.where(Properties.TrackableId.eq(null));
                trackable_AttachedImagesQuery = queryBuilder.build();
            }
        }
        Query<AttachedImage> query = trackable_AttachedImagesQuery.forCurrentThread();
        query.setParameter(0, trackableId);
        return query.list();
    }

    
    /**
     * Built once and cached; columns come in the order image (T), user (T0), trackable (T1), and
     * the trailing space lets callers append a WHERE clause directly.
     */
    protected String getSelectDeep() {
		if (selectDeep == null) {
		    StringBuilder builder = new StringBuilder("SELECT ");
		    SqlUtils.appendColumns(builder, "T", getAllColumns());
		    builder.append(',');
		    SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
		    builder.append(',');
		    SqlUtils.appendColumns(builder, "T1", daoSession.getTrackableDao().getAllColumns());
		    builder.append(" FROM attached_image T");
		    builder.append(" LEFT JOIN users T0 ON T.'user_id'=T0.'id'");
		    builder.append(" LEFT JOIN trackables T1 ON T.'trackable_id'=T1.'id'");
		    builder.append(' ');
		    selectDeep = builder.toString();
		}
		return selectDeep;
	}
    
    protected AttachedImage loadCurrentDeep(Cursor cursor, boolean lock) {
        AttachedImage entity = loadCurrent(cursor, 0, lock);
        // User columns start right after the image's 5 columns, at offset 5, and the trackable
        // columns start at 5 plus the user column count.
        int offset = getAllColumns().length;

        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setUser(user);
        offset += daoSession.getUserDao().getAllColumns().length;

        Trackable trackable = loadCurrentOther(daoSession.getTrackableDao(), cursor, offset);
        entity.setTrackable(trackable);

        return entity;    
    }
    
    /**
     * Requires a single primary-key column; a null key returns null without querying, and the key
     * is bound as its string form.
     */
    public AttachedImage loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows returns null, and more than one row throws IllegalStateException carrying
            // the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // A single-row load lets loadCurrent lock the identity scope itself, whereas
            // loadAllDeepFromCursor holds the lock across its loop and passes false.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    } 
    
    /** Reads all available rows from the given cursor and returns a list of new AttachedImage objects. */
    public List<AttachedImage> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<AttachedImage> list = new ArrayList<AttachedImage>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once and reserves space for all rows; the finally block
            // unlocks it even if loading a row throws.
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
    
    /**
     * Closes the cursor even when reading fails.
     */
    protected List<AttachedImage> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AttachedImage> queryDeep(String where, String... selectionArg) {
        // The caller's text is appended right after the select's trailing space, so it must
        // include the word WHERE and use the T, T0 and T1 aliases, for example "WHERE
        // T.'trackable_id'=?".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    private String selectDeep;
    
    private Query<AttachedImage> trackable_AttachedImagesQuery;

}
