/*
 * Maps Tag objects to rows of the tags table, which hold a string id as primary key, an int
 * string-resource id and two timestamp strings. bindValues writes an entity into a statement, and
 * readKey and the readEntity methods read a cursor row back, all in the column order of
 * createTable. The key comes from the entity itself, never from the SQLite rowId.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "tags".
*/
public class TagDao extends AbstractDao<Tag, String> {

    public static final String TABLENAME = "tags";

    /**
     * Properties of entity Tag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is ordinal 0 and the primary key; the column is named id, unlike the _id of the
         * integer-keyed tables.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        /**
         * The column name is "resourceId" as written, like the one of the exercise table.
         */
        public final static Property ResourceId = new Property(1, int.class, "resourceId", false, "resourceId");
        public final static Property CreatedAtDate = new Property(2, String.class, "createdAtDate", false, "created_at");
        public final static Property LastUpdatedDate = new Property(3, String.class, "lastUpdatedDate", false, "last_updated_at");
    };


    public TagDao(DaoConfig config) {
        super(config);
    }
    
    public TagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added, so an existing tags table is kept as it
        // is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NutritionClubMigration reads the old rows by position, in this column order.
        db.execSQL("CREATE TABLE " + constraint + "'tags' (" + //
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'resourceId' INTEGER NOT NULL ," + // 1: resourceId
                "'created_at' TEXT," + // 2: createdAtDate
                "'last_updated_at' TEXT);"); // 3: lastUpdatedDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'tags'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Tag entity) {
        // Statements are reused across entities, so old bindings are cleared first, and a null id
        // or date is then written as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // resourceId is a primitive int, so it is always bound, which matches the NOT NULL column;
        // a Tag whose resource was never set stores 0.
        stmt.bindLong(2, entity.getResourceId());
 
        String createdAtDate = entity.getCreatedAtDate();
        if (createdAtDate != null) {
            stmt.bindString(3, createdAtDate);
        }
 
        String lastUpdatedDate = entity.getLastUpdatedDate();
        if (lastUpdatedDate != null) {
            stmt.bindString(4, lastUpdatedDate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text id at offset + 0, and a NULL there reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Tag readEntity(Cursor cursor, int offset) {
        // resourceId is read with getInt and no null check because its column is NOT NULL; the
        // other columns map NULL to null.
        Tag entity = new Tag( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1), // resourceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createdAtDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // lastUpdatedDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Tag entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Uses the same positions as the constructor-based readEntity: id at offset, resourceId at
        // offset + 1, and the dates at offset + 2 and offset + 3.
        entity.setResourceId(cursor.getInt(offset + 1));
        entity.setCreatedAtDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastUpdatedDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Tag entity, long rowId) {
        // The tag's own string id is the key, so the SQLite rowId is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Tag entity) {
        // A null entity gives a null key.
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
    
}
