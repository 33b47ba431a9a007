/*
 * greenDAO mapping of Goal to a one-column SQLite table whose text primary key is the goal's own
 * id. The static createTable and dropTable manage the schema, while the overrides bind the id into
 * statements, read it back from a cursor at a given offset and report it as the key. The key comes
 * from the entity rather than from SQLite, so an insert leaves the entity unchanged.
 */
package com.raldeto.mobile.ichange.models.goals;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raldeto.mobile.ichange.models.DaoSession;

/**
 * DAO for table "goals".
*/
public class GoalDao extends AbstractDao<Goal, String> {

    public static final String TABLENAME = "goals";

    /**
     * Properties of entity Goal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only column; the true flag marks it as the primary key, and its column
         * name is "id", not the "_id" the JSON uses.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
    };


    public GoalDao(DaoConfig config) {
        super(config);
    }
    
    public GoalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'goals' (" + //
                "'id' TEXT PRIMARY KEY NOT NULL );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'goals'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Goal entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id is left unbound, so the insert carries NULL, which the NOT NULL primary key
        // rejects.
        if (id != null) {
            stmt.bindString(1, id);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor, so its single column sits at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Goal readEntity(Cursor cursor, int offset) {
        Goal entity = new Goal( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Goal entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Goal entity, long rowId) {
        // The SQLite rowId is not used; the key is the text id the entity already holds.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Goal entity) {
        // A null entity gives a null key rather than throwing.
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
