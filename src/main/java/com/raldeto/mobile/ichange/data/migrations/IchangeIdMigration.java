/*
 * Moves the schema from version 5 to 6 by adding an ichange_id text column to five tables and a
 * user_id column to feeds. getNextMigration links to UsersTableMigration, the version-4 step.
 */
package com.raldeto.mobile.ichange.data.migrations;

import android.database.sqlite.SQLiteDatabase;

public class IchangeIdMigration extends AbstractMigration {
    @Override
    public int getFromVersion() {
        return 5;
    }

    public int getNextVersion() {
        return 6;
    }

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        // Adds the same columns as IchangeIdRetryMigration, which skips them once they exist.
        db.execSQL("ALTER TABLE food_trackables ADD COLUMN ichange_id TEXT;");
        db.execSQL("ALTER TABLE water_trackables ADD COLUMN ichange_id TEXT;");
        db.execSQL("ALTER TABLE exercise_trackables ADD COLUMN ichange_id TEXT;");
        db.execSQL("ALTER TABLE exercise ADD COLUMN ichange_id TEXT;");
        db.execSQL("ALTER TABLE tags ADD COLUMN ichange_id TEXT;");
        // feeds gets user_id, not ichange_id. No catch wraps these statements, so an ALTER whose
        // column already exists throws SQLiteException out of migrate.
        db.execSQL("ALTER TABLE feeds ADD COLUMN user_id TEXT;");

        return getNextVersion();
    }

    @Override
    public Migration getNextMigration() {
        return new UsersTableMigration();
    }

}
