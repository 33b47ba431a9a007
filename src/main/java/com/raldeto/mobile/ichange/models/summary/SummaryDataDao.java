/*
 * Maps SummaryData to the "summary_data" SQLite table through greenDAO's AbstractDao, keyed by the
 * autoincrement _id column. createTable also builds an index on user_id. bindValues writes the
 * five columns in table order, and both readEntity methods read them back at the same positions,
 * which match the Properties ordinals 0 to 4. After an insert, the new row id is copied into the
 * entity, so getKey returns it from then on.
 */
package com.raldeto.mobile.ichange.models.summary;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raldeto.mobile.ichange.models.DaoSession;

/** 
 * DAO for table "summary_data".
*/
public class SummaryDataDao extends AbstractDao<SummaryData, Long> {

    public static final String TABLENAME = "summary_data";

    public SummaryDataDao(de.greenrobot.dao.internal.DaoConfig config) {
		super(config);
	}

	public SummaryDataDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
}

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for the CREATE INDEX statement, so with ifNotExists both
        // statements can safely run again.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'summary_data' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'user_id' TEXT," + // 1: userId
                "'value' INTEGER NOT NULL ," + // 2: value
                "'type' TEXT NOT NULL ," + // 3: type
                "'summary_date' TEXT NOT NULL );"); // 4: summaryDate
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_summary_data_user_id ON summary_data (user_id);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'summary_data'";
        db.execSQL(sql);
}

    @Override
    protected void bindValues(SQLiteStatement stmt, SummaryData entity) {
        stmt.clearBindings();
 
        // A null id leaves slot 1 unbound, i.e. NULL, so SQLite assigns the next autoincrement
        // value on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // user_id is the only nullable text column. type and summaryDate are bound without a check
        // because their columns are NOT NULL.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // value is a primitive int, so it is always bound, widened to a long.
        stmt.bindLong(3, entity.getValue());
        stmt.bindString(4, entity.getType());
        stmt.bindString(5, entity.getSummaryDate());
}

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the id column is NULL rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SummaryData readEntity(Cursor cursor, int offset) {
        // Only id and userId are null-checked. The other three columns are NOT NULL in the table.
        SummaryData entity = new SummaryData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // value
            cursor.getString(offset + 3), // type
            cursor.getString(offset + 4) // summaryDate
        );
        return entity;
}
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SummaryData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.getInt(offset + 2));
        entity.setType(cursor.getString(offset + 3));
        entity.setSummaryDate(cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SummaryData entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as an alias for rowid, so rowId
        // is the new _id value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SummaryData entity) {
        // A null entity yields a null key instead of throwing.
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

    /** Properties of entity SummaryData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property marked as the primary key (the fourth argument is true).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property Value = new Property(2, int.class, "value", false, "value");
        public final static Property Type = new Property(3, String.class, "type", false, "type");
        public final static Property SummaryDate = new Property(4, String.class, "summaryDate", false, "summary_date");
    }

}
