package com.raldeto.mobile.ichange.data.migrations;

import android.database.sqlite.SQLiteDatabase;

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
        // Same statements as IchangeIdMigration; each throws if its column is already present.
        db.execSQL("ALTER TABLE food_trackables ADD COLUMN ichange_id TEXT;");
        db.execSQL("ALTER TABLE water_trackables ADD COLUMN ichange_id TEXT;");
        db.execSQL("ALTER TABLE exercise_trackables ADD COLUMN ichange_id TEXT;");
        db.execSQL("ALTER TABLE exercise ADD COLUMN ichange_id TEXT;");
        db.execSQL("ALTER TABLE tags ADD COLUMN ichange_id TEXT;");
        db.execSQL("ALTER TABLE feeds ADD COLUMN user_id TEXT;");

        return getNextVersion();
    }

    @Override
    public Migration getNextMigration() {
        return new IchangeIdMigration();
    }
}
