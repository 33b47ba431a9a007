/*
 * Moves the schema from version 10 to 11: adds a TEXT author_id column to trackables, then drops
 * and recreates the notification table, which leaves it with no rows, and returns 11.
 * getNextMigration returns Migration9To10, the step one version below.
 */
package com.raldeto.mobile.ichange.data.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.raldeto.mobile.ichange.models.notifications.ICNotificationDao;

public class AddAuthorIdMigration extends AbstractMigration
{

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        db.execSQL("ALTER TABLE trackables ADD COLUMN author_id TEXT;");
        ICNotificationDao.dropTable(db, false);
        ICNotificationDao.createTable(db, false);
        return getEndVersion();
    }

    @Override
    public Migration getNextMigration() {
        return new Migration9To10();
    }

    @Override
    public int getFromVersion() {
        return 10;
    }

    public int getEndVersion() {
        return 11;
    }
}
