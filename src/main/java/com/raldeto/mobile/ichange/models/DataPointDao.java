/*
 * Maps DataPoint entities to the "datapoint" SQLite table through greenDAO's AbstractDao.
 * createTable builds the table and a user_id index, then seeds reference rows into the
 * measurement_units, unit_systems and measurements tables. bindValues writes entity fields to
 * statement parameters 1 to 7, and readEntity reads cursor columns back in the same order as the
 * Properties ordinals. Deep loading joins each data point to measurements on type: the SELECT is
 * built once in selectDeep, and loadCurrentDeep reads the DataPoint columns first, then the
 * Measurement columns that follow them. daoSession is set only by the two-argument constructor,
 * and the deep methods and attachEntity need it.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.Property;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "datapoint".
*/
public class DataPointDao extends AbstractDao<DataPoint, String> {

    public static final String TABLENAME = "datapoint";

    /**
     * Properties of entity DataPoint.
     */
    public static class Properties {
        /**
         * The ordinal of each property is its column position in createTable and in cursor reads,
         * and ordinal + 1 is its bind index in bindValues. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property Value = new Property(2, float.class, "value", false, "value");
        public final static Property Type = new Property(3, String.class, "type", false, "type");
        public final static Property Source = new Property(4, String.class, "source", false, "source");
        public final static Property CaptureTime = new Property(5, String.class, "captureTime", false, "capture_time");
        /**
         * Boxed Boolean, so a missing flag is stored as SQL NULL instead of being forced to false.
         */
        public final static Property Synced = new Property(6, Boolean.class, "synced", false, "synced");
    }

    /**
     * Shared with every attached DataPoint and used to reach the Measurement DAO for joined reads.
     * It stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    public DataPointDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public DataPointDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for the index, so one flag controls both statements.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'datapoint' (" + //
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'user_id' TEXT," + // 1: userId
                "'value' REAL NOT NULL ," + // 2: value
                "'type' TEXT NOT NULL ," + // 3: type
                "'source' TEXT," + // 4: source
                "'capture_time' TEXT NOT NULL ," + // 5: captureTime
                "'synced' INTEGER);"); // 6: synced
        db.execSQL("CREATE INDEX " + constraint + "IDX_datapoint_user_id ON datapoint" +
                " (user_id);");

        // Runs on every createTable call, whether or not ifNotExists is set. The
        // measurement_units, unit_systems and measurements tables must already exist, so they have
        // to be created before datapoint.
        prepopulate(db);
    }

    /**
     * Seeds the reference tables with positional INSERTs that have no column list. The column
     * order of each target table must therefore match these value tuples: one column for
     * measurement_units and four for unit_systems and measurements.
     */
    public static void prepopulate(SQLiteDatabase db) {
        db.execSQL("INSERT INTO measurement_units VALUES ('mass');");
        db.execSQL("INSERT INTO measurement_units VALUES ('length');");
        db.execSQL("INSERT INTO measurement_units VALUES ('bmi');");
        db.execSQL("INSERT INTO measurement_units VALUES ('index');");
        db.execSQL("INSERT INTO measurement_units VALUES ('percentage');");
        db.execSQL("INSERT INTO measurement_units VALUES ('life_span');");
        db.execSQL("INSERT INTO measurement_units VALUES ('time');");
        db.execSQL("INSERT INTO measurement_units VALUES ('energy_consumption');");

        // Each unit name gets one Metric and one Imperial row, giving two rows per unit.
        db.execSQL("INSERT INTO unit_systems VALUES ('number', 'Metric', '', 'Scalar');");
        db.execSQL("INSERT INTO unit_systems VALUES ('number', 'Imperial', '', 'Scalar');");
        db.execSQL("INSERT INTO unit_systems VALUES ('mass', 'Metric', 'kg', 'Scalar');");
        db.execSQL("INSERT INTO unit_systems VALUES ('mass', 'Imperial', 'lb', 'Scalar');");
        db.execSQL("INSERT INTO unit_systems VALUES ('length', 'Metric', 'cm', 'Scalar');");
        db.execSQL("INSERT INTO unit_systems VALUES ('length', 'Imperial', 'in', 'Scalar');");
        db.execSQL("INSERT INTO unit_systems VALUES ('bmi', 'Metric', 'kg/㎡', 'Scalar');");
        db.execSQL("INSERT INTO unit_systems VALUES ('bmi', 'Imperial', 'kg/㎡', 'Scalar');");
        db.execSQL("INSERT INTO unit_systems VALUES ('index', 'Metric', '', 'Scalar');");
        db.execSQL("INSERT INTO unit_systems VALUES ('index', 'Imperial', '', 'Scalar');");
        db.execSQL("INSERT INTO unit_systems VALUES ('percentage', 'Metric', '%', 'Scalar');");
        db.execSQL("INSERT INTO unit_systems VALUES ('percentage', 'Imperial', '%', 'Scalar');");
        db.execSQL("INSERT INTO unit_systems VALUES ('life_span', 'Metric', '', 'Scalar');");
        db.execSQL("INSERT INTO unit_systems VALUES ('life_span', 'Imperial', '', 'Scalar');");
        db.execSQL("INSERT INTO unit_systems VALUES ('time', 'Metric', 'day', 'Scalar');");
        db.execSQL("INSERT INTO unit_systems VALUES ('time', 'Imperial', 'day', 'Scalar');");
        db.execSQL("INSERT INTO unit_systems VALUES ('energy_consumption', 'Metric', 'kcal/day', 'Scalar');");
        db.execSQL("INSERT INTO unit_systems VALUES ('energy_consumption', 'Imperial', 'kcal/day', 'Scalar');");


        // The second value names a unit from unit_systems, such as 'mass' or 'length', that the
        // measurement uses.
        db.execSQL("INSERT INTO measurements VALUES ('weight', 'mass', 1, 'BAD');");
        db.execSQL("INSERT INTO measurements VALUES ('bmi', 'bmi', 0, 'RANGE');");
        db.execSQL("INSERT INTO measurements VALUES ('bodyfat', 'mass', 0, 'RANGE');");
        db.execSQL("INSERT INTO measurements VALUES ('bodyfatrate', 'percentage', 0, 'BAD');");
        db.execSQL("INSERT INTO measurements VALUES ('fatfreemass', 'mass', 0, 'BAD');");
        db.execSQL("INSERT INTO measurements VALUES ('watercontent', 'mass', 0, 'RANGE');");
        db.execSQL("INSERT INTO measurements VALUES ('watercontentrate', 'percentage', 0, 'RANGE');");
        db.execSQL("INSERT INTO measurements VALUES ('visceralfatindex', 'index', 0, 'BAD');");
        db.execSQL("INSERT INTO measurements VALUES ('bonemass', 'mass', 0, 'BAD');");
        db.execSQL("INSERT INTO measurements VALUES ('musclemass', 'number', 0, 'RANGE');");
        db.execSQL("INSERT INTO measurements VALUES ('basalmetabolicrate', 'energy_consumption', 0, 'BAD');");
        db.execSQL("INSERT INTO measurements VALUES ('physicalage', 'life_span', 0, 'BAD');");
        db.execSQL("INSERT INTO measurements VALUES ('chestgirth', 'length', 0, 'GOOD');");
        db.execSQL("INSERT INTO measurements VALUES ('waistgirth', 'length', 0, 'GOOD');");
        db.execSQL("INSERT INTO measurements VALUES ('hipgirth', 'length', 0, 'GOOD');");
        db.execSQL("INSERT INTO measurements VALUES ('upperarmgirth', 'length', 0, 'GOOD');");
        db.execSQL("INSERT INTO measurements VALUES ('thighgirth', 'length', 0, 'GOOD');");
        db.execSQL("INSERT INTO measurements VALUES ('calfgirth', 'length', 0, 'GOOD');");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'datapoint'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DataPoint entity) {
        // The statement is reused across entities, and null fields below are skipped instead of
        // bound. Clearing therefore turns their parameters into SQL NULL; without it, the previous
        // entity's values would leak into this row.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // value is a primitive float, widened to double for the REAL column.
        stmt.bindDouble(3, entity.getValue());
        // type and captureTime are bound with no null check, to match their NOT NULL columns.
        // Android's bindString rejects null, so these fields must be set before insert or update.
        stmt.bindString(4, entity.getType());
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(5, source);
        }
        stmt.bindString(6, entity.getCaptureTime());
 
        Boolean synced = entity.getSynced();
        if (synced != null) {
            // Stored as 1 or 0 in the INTEGER column, and read back with != 0.
            stmt.bindLong(7, synced ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(DataPoint entity) {
        // Hands the session to the entity so it can resolve its own relations after being loaded
        // or inserted.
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
    public DataPoint readEntity(Cursor cursor, int offset) {
        // Reads columns relative to offset, so the same reader works on plain rows (offset 0) and
        // on joined rows where DataPoint columns come first.
        DataPoint entity = new DataPoint( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getFloat(offset + 2), // value
            cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // source
            cursor.getString(offset + 5), // captureTime
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // synced
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DataPoint entity, int offset) {
        // Overwrites an existing instance in place with the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.getFloat(offset + 2));
        entity.setType(cursor.getString(offset + 3));
        entity.setSource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCaptureTime(cursor.getString(offset + 5));
        entity.setSynced(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DataPoint entity, long rowId) {
        // The key is the caller-supplied text id, so the SQLite rowId is ignored and the entity's
        // id is returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DataPoint entity) {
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
     * Cached deep SELECT prefix, built on first use. Concurrent first calls would only build the
     * same string.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns are qualified with table aliases. DataPoint columns come under T and
            // Measurement columns under T0, in that order, which loadCurrentDeep relies on.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMeasurementDao().getAllColumns());
            builder.append(" FROM datapoint T");
            // A LEFT JOIN keeps data points whose type has no measurement row; for those rows
            // every T0 column is NULL.
            builder.append(" LEFT JOIN measurements T0 ON T.'type'=T0.'type'");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected DataPoint loadCurrentDeep(Cursor cursor, boolean lock) {
        DataPoint entity = loadCurrent(cursor, 0, lock);
        // Equals the 7 DataPoint columns, so the Measurement columns start at cursor index 7.
        int offset = getAllColumns().length;

        Measurement measurement = loadCurrentOther(daoSession.getMeasurementDao(), cursor, offset);
        // loadCurrentOther yields null when the LEFT JOIN matched nothing. In that case any
        // measurement already on the entity is left as it is.
        if (measurement != null) {
            entity.setMeasurement(measurement);
        }

        return entity;    
    }

    /**
     * The Long key is turned into its decimal string and compared against the text id column. A
     * null key returns null without querying.
     */
    public DataPoint loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary-key equality, T.'id'=?, which is filled from keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. A second row raises IllegalStateException, reporting the total
            // count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock = true because, unlike the list loader, no identity-scope lock is held
            // here.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new DataPoint objects. */
    public List<DataPoint> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<DataPoint> list = new ArrayList<DataPoint>(count);

        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count entries,
            // instead of locking per row. The rows below therefore load with lock = false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocked in finally so a failing row cannot leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor yields an empty list, never null.
        return list;
    }
    
    /**
     * Owns the cursor: it is closed even if loading throws.
     */
    protected List<DataPoint> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<DataPoint> queryDeep(String where, String... selectionArg) {
        // The caller's text is appended right after the SELECT, so it must begin with a clause
        // keyword such as WHERE and refer to columns through the T and T0 aliases. Each
        // selectionArg fills one ? in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
