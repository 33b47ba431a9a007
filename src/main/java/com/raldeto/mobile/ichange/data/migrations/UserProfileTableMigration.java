/*
 * Moves the schema from version 2 to 3. saveUserProfiles runs first with the old version, then
 * users gains three columns and the user_profile table is created. getNextMigration returns null,
 * so no step is linked after this one.
 */
package com.raldeto.mobile.ichange.data.migrations;

import android.database.sqlite.SQLiteDatabase;

public class UserProfileTableMigration extends AbstractMigration {
    @Override
    public int getFromVersion() {
        return 2;
    }

    public int getNextVersion() {
        return 3;
    }

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        saveUserProfiles(db, oldVersion);

        db.execSQL("ALTER TABLE users ADD COLUMN mobile_phone TEXT;");
        db.execSQL("ALTER TABLE users ADD COLUMN email_address TEXT;");
        db.execSQL("ALTER TABLE users ADD COLUMN user_profile_id INTEGER;");

        // This column order sets the positions that UserProfileMergeMigration reads: user_id is
        // index 10 and zip_code is index 7.
        String createUserProfile = "CREATE TABLE 'user_profile' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'image_path' TEXT," +
                "'image_extension' TEXT," +
                "'image_size' INTEGER," +
                "'birthday' TEXT NOT NULL ," +
                "'country' TEXT NOT NULL ," +
                "'timezone' TEXT NOT NULL ," +
                "'zip_code' TEXT NOT NULL ," +
                "'units_of_measure' TEXT," +
                "'bio' TEXT," +
                "'user_id' INTEGER NOT NULL );";
        db.execSQL(createUserProfile);

        return getNextVersion();
    }

    @Override
    public Migration getNextMigration() {
        return null;
    }
}
