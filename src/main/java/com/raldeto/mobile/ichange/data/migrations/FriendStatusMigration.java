/*
 * Moves the schema from version 18 to 19 by adding a nullable friend_status text column to users.
 * getNextMigration links to TrackablesMigration, whose from-version is 17, one lower.
 */
package com.raldeto.mobile.ichange.data.migrations;

import android.database.sqlite.SQLiteDatabase;

public class FriendStatusMigration extends AbstractMigration {

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        db.execSQL("ALTER TABLE users ADD COLUMN friend_status TEXT;");
        return getNextVersion();
    }

    @Override
    public Migration getNextMigration() {
        return new TrackablesMigration();
    }

    @Override
    public int getFromVersion() {
        return 18;
    }

    public int getNextVersion() {
        return 19;
    }

}
