package com.raldeto.mobile.ichange.data.migrations;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class IchangeIdRetryMigration extends AbstractMigration {
    @Override
    public int getFromVersion() {
        return 6;
    }

    public int getNextVersion() {
        return 7;
    }

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        // Same statements as IchangeIdMigration, for a database that reached 6 without its
        // columns; where that step added them, the first statement throws and the rest are skipped.
        try {
            db.execSQL("ALTER TABLE food_trackables ADD COLUMN ichange_id TEXT;");
            db.execSQL("ALTER TABLE water_trackables ADD COLUMN ichange_id TEXT;");
            db.execSQL("ALTER TABLE exercise_trackables ADD COLUMN ichange_id TEXT;");
            db.execSQL("ALTER TABLE exercise ADD COLUMN ichange_id TEXT;");
            db.execSQL("ALTER TABLE tags ADD COLUMN ichange_id TEXT;");
            db.execSQL("ALTER TABLE feeds ADD COLUMN user_id TEXT;");
        } catch (SQLiteException columnsPresent) {
        }

        return getNextVersion();
    }

    @Override
    public Migration getNextMigration() {
        return new IchangeIdMigration();
    }
}
