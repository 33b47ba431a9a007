/*
 * Moves the schema from version 9 to 10 by dropping and recreating the performer and notification
 * tables, discarding their rows.
 */
package com.raldeto.mobile.ichange.data.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.raldeto.mobile.ichange.models.notifications.ICNotificationDao;
import com.raldeto.mobile.ichange.models.notifications.PerformerDao;

public class Migration9To10 extends AbstractMigration {

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        //rebuild performer table
        PerformerDao.dropTable(db, false);
        PerformerDao.createTable(db, false);

        //rebuild notification table
        ICNotificationDao.dropTable(db, false);
        ICNotificationDao.createTable(db, false);

        return getToVersion();
    }

    @Override
    public Migration getNextMigration() {
        return new Migration8To9();
    }

    @Override
    public int getFromVersion() {
        return 9;
    }

    public int getToVersion() {
        return 10;
    }
}
