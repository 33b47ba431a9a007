package com.raldeto.mobile.ichange.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.raldeto.mobile.ichange.models.DaoMaster;

/**
 * Open helper at the schema version of DaoMaster: a new database gets all tables at once.
 * Subclasses decide how an older database is upgraded.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // When DaoMaster.SCHEMA_VERSION rises above the stored version, SQLiteOpenHelper calls
        // onUpgrade on the existing database.
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
        // false means the tables are created without IF NOT EXISTS; that is enough, since onCreate
        // runs only on a new database.
        DaoMaster.createAllTables(db, false);
    }
}
