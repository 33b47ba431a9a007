/*
 * Moves the schema from version 11 to 12 only by dropping and recreating the notification table,
 * so every stored notification row is discarded; migrate returns 12 and getNextMigration returns
 * AddAuthorIdMigration, the 10-to-11 step.
 */
package com.raldeto.mobile.ichange.data.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.raldeto.mobile.ichange.models.notifications.ICNotificationDao;

public class NotificationTablesMigration extends AbstractMigration
{

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        ICNotificationDao.dropTable(db, false);
        ICNotificationDao.createTable(db, false);
        return getEndVersion();
    }

    @Override
    public Migration getNextMigration() {
        return new AddAuthorIdMigration();
    }

    @Override
    public int getFromVersion() {
        return 11;
    }

    public int getEndVersion() {
        return 12;
    }
}
