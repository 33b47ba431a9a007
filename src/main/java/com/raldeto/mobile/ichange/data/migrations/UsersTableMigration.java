/*
 * Moves the schema from version 4 to 5 and links to UserProfileMergeMigration, the version-3 step.
 * Columns that earlier steps added to users survive only if UserDao.createTable declares them.
 */
package com.raldeto.mobile.ichange.data.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.raldeto.mobile.ichange.models.UserDao;

/**
 * Drops the users table with all its rows and re-creates it.
 */
public class UsersTableMigration extends AbstractMigration {

    @Override
    public int getFromVersion() {
        return 4;
    }

    public int getNextVersion() {
        return 5;
    }

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        db.execSQL("DROP TABLE users;");

        UserDao.createTable(db, false);
        return getNextVersion();
    }

    @Override
    public Migration getNextMigration() {
        return new UserProfileMergeMigration();
    }
}
