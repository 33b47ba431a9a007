/*
 * Maps Intensity entities to rows of the "intensities" SQLite table and back, through the greenDAO
 * AbstractDao hooks. bindValues writes an entity into a prepared statement by column position, and
 * the two readEntity methods read a cursor row back from a given offset. Because of this, the
 * positions in Properties, createTable, bindValues and readEntity must stay in step. Deep loading
 * builds one SELECT that left-joins the exercise table, reads the Intensity columns first and the
 * Exercise columns after them, and sets the exercise on the intensity. Entities attached by the
 * base class receive the DAO session so their relation lookups work.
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
 * DAO for table "intensities".
*/
public class IntensityDao extends AbstractDao<Intensity, String> {

    public static final String TABLENAME = "intensities";

    /** Properties of entity Intensity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties{
        /**
         * The first argument of each Property is its column index, which equals the bind position
         * minus one and the cursor offset used in readEntity. The last argument is the SQL column
         * name, which can differ from the field name, as burn_rate does for burnRate.
         */
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, String.class, "id", true, "id");
        public final static de.greenrobot.dao.Property ResourceId = new de.greenrobot.dao.Property(1, Integer.class, "resourceId", false, "resourceId");
        public final static de.greenrobot.dao.Property BurnRate = new de.greenrobot.dao.Property(2, Double.class, "burnRate", false, "burn_rate");
        public final static de.greenrobot.dao.Property DefaultIntensity = new de.greenrobot.dao.Property(3, Boolean.class, "defaultIntensity", false, "default_intensity");
        public final static de.greenrobot.dao.Property CreatedAtDate = new de.greenrobot.dao.Property(4, String.class, "createdAtDate", false, "created_at");
        public final static de.greenrobot.dao.Property LastUpdatedDate = new de.greenrobot.dao.Property(5, String.class, "lastUpdatedDate", false, "last_updated_at");
        public final static de.greenrobot.dao.Property ExerciseId = new de.greenrobot.dao.Property(6, String.class, "exerciseId", false, "exercise_id");
    };

    /**
     * Used by attachEntity and the deep-load methods. It stays null when the one-argument
     * constructor is used, so those paths need the session constructor.
     */
    private DaoSession daoSession;

    /**
     * Cached deep SELECT text, built on first use by getSelectDeep.
     */
    private String selectDeep;


    public IntensityDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public IntensityDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id column is the text primary key and exercise_id is NOT NULL, so every row must
        // name an exercise. The other columns accept NULL, which readEntity turns back into null
        // fields.
        db.execSQL("CREATE TABLE " + constraint + "'intensities' (" +
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'resourceId' INTEGER," + // 1: resourceId
                "'burn_rate' REAL," + // 2: burnRate
                "'default_intensity' INTEGER," + // 3: defaultIntensity
                "'created_at' TEXT," + // 4: createdAtDate
                "'last_updated_at' TEXT," + // 5: lastUpdatedDate
                "'exercise_id' TEXT NOT NULL );"); // 6: exerciseId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'intensities'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Intensity entity) {
        // Clears the previous row's values first, because a null field is skipped rather than
        // bound and a stale value would otherwise be written in its place.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Integer resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindLong(2, resourceId);
        }
 
        Double burnRate = entity.getBurnRate();
        if (burnRate != null) {
            stmt.bindDouble(3, burnRate);
        }
 
        Boolean defaultIntensity = entity.getDefaultIntensity();
        if (defaultIntensity != null) {
            // Stores true as 1 and false as 0, since SQLite has no boolean type.
            stmt.bindLong(4, defaultIntensity ? 1L: 0L);
        }
 
        String createdAtDate = entity.getCreatedAtDate();
        if (createdAtDate != null) {
            stmt.bindString(5, createdAtDate);
        }
 
        String lastUpdatedDate = entity.getLastUpdatedDate();
        if (lastUpdatedDate != null) {
            stmt.bindString(6, lastUpdatedDate);
        }
        // Bound without a null check to match the NOT NULL column. Android's bindString throws
        // IllegalArgumentException for null, so exerciseId must be set before an insert or update.
        stmt.bindString(7, entity.getExerciseId());
    }

    @Override
    protected void attachEntity(Intensity entity) {
        super.attachEntity(entity);
        // Gives the entity its session so its own relation lookups can reach the other DAOs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row, counted from offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Intensity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. It is 0 for a plain query and
        // also 0 in the deep select, where the joined exercise columns follow at offset 7.
        Intensity entity = new Intensity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // resourceId
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // burnRate
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // defaultIntensity
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createdAtDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastUpdatedDate
            cursor.getString(offset + 6) // exerciseId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Intensity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setResourceId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setBurnRate(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setDefaultIntensity(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setCreatedAtDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastUpdatedDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExerciseId(cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Intensity entity, long rowId) {
        // The key is the entity's own text id, so the SQLite row id returned by the insert is not
        // used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Intensity entity) {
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
    
    /** Internal query to resolve the "intensities" to-many relationship of Exercise. */
    public List<Intensity> _queryExercise_Intensities(String exerciseId) {
        // Builds the query once under the DAO's lock. The null passed to eq only reserves
        // parameter 0, which is filled on each call.
        synchronized (this) {
            if (exercise_IntensitiesQuery == null) {
                QueryBuilder<Intensity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ExerciseId.eq(null));
                exercise_IntensitiesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not disturb a caller on another thread.
        Query<Intensity> query = exercise_IntensitiesQuery.forCurrentThread();
        query.setParameter(0, exerciseId);
        return query.list();
    }

    private Query<Intensity> exercise_IntensitiesQuery;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Intensity columns come first under alias T, so their positions match the readEntity
            // offsets starting at 0. The Exercise columns follow under alias T0.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getExerciseDao().getAllColumns());
            builder.append(" FROM intensities T");
            builder.append(" LEFT JOIN exercise T0 ON T.'exercise_id'=T0.'id'");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Intensity loadCurrentDeep(Cursor cursor, boolean lock) {
        Intensity entity = loadCurrent(cursor, 0, lock);
        // The Exercise columns start right after the 7 Intensity columns, so offset is 7.
        int offset = getAllColumns().length;

        Exercise exercise = loadCurrentOther(daoSession.getExerciseDao(), cursor, offset);
        // Leaves the relation untouched when no exercise was read from the joined columns.
        if(exercise != null) {
            entity.setExercise(exercise);
        }

        return entity;    
    }
    
    public Intensity loadDeep(Long key) {
        // Fails unless the table has exactly one primary-key column. A null key returns null
        // without running a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key's text is bound to the placeholder in the primary-key condition built above.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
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
    
    /** Reads all available rows from the given cursor and returns a list of new Intensity objects. */
    public List<Intensity> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Intensity> list = new ArrayList<Intensity>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for count
            // entries. This is why loadCurrentDeep is called with lock set to false.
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
    protected List<Intensity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Intensity> queryDeep(String where, String... selectionArg) {
        // where is appended after the select's trailing space, so it must carry its own WHERE
        // keyword and use the T or T0 aliases, for example queryDeep("WHERE T.'exercise_id'=?",
        // exerciseId).
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
