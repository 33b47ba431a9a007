/*
 * Moves the schema from version 3 to 4. migrate adds thirteen columns to users, then copies each
 * user_profile row and each bio_metrics row onto the users row whose _id matches the row's user
 * id. It drops both source tables last. getNextMigration links to UserProfileTableMigration, the
 * version-2 step, whose CREATE statement fixes the user_profile column positions read here.
 */
package com.raldeto.mobile.ichange.data.migrations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Migrates 2 tables, user_profile and bio_metrics, to 1 table, users
 */
public class UserProfileMergeMigration extends AbstractMigration {
    @Override
    public int getFromVersion() {
        return 3;
    }

    public int getNextVersion() {
        return 4;
    }

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        Log.d("MigrateV3ToV4", "adding columns to users");

        //users table
        db.execSQL("ALTER TABLE users ADD COLUMN height REAL;");
        db.execSQL("ALTER TABLE users ADD COLUMN weight REAL;");
        db.execSQL("ALTER TABLE users ADD COLUMN gender TEXT;");
        db.execSQL("ALTER TABLE users ADD COLUMN age INTEGER;");
        db.execSQL("ALTER TABLE users ADD COLUMN image_path TEXT;");
        db.execSQL("ALTER TABLE users ADD COLUMN image_extension TEXT;");
        db.execSQL("ALTER TABLE users ADD COLUMN image_size INTEGER;");
        db.execSQL("ALTER TABLE users ADD COLUMN birthday TEXT;");
        db.execSQL("ALTER TABLE users ADD COLUMN country TEXT;");
        db.execSQL("ALTER TABLE users ADD COLUMN timezone TEXT;");
        db.execSQL("ALTER TABLE users ADD COLUMN zipcode TEXT;");
        db.execSQL("ALTER TABLE users ADD COLUMN units_of_measure TEXT;");
        db.execSQL("ALTER TABLE users ADD COLUMN bio TEXT;");

        Log.d("MigrateV3ToV4", "copying user_profile data to users");
        // Positions follow the user_profile CREATE in UserProfileTableMigration: 1 to 9 run from
        // image_path to bio, and 10 is user_id. Position 7 holds zip_code, which lands in the
        // users column zipcode.
        Cursor c = db.rawQuery("SELECT * FROM user_profile", null);
        while (c.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put("image_path", c.isNull(1) ? null : c.getString(1));
            values.put("image_extension", c.isNull(2) ? null : c.getString(2));
            values.put("image_size", c.isNull(3) ? null : c.getInt(3));
            // birthday, country, timezone and zip code skip the isNull check because user_profile
            // declared them NOT NULL.
            values.put("birthday", c.getString(4));
            values.put("country", c.getString(5));
            values.put("timezone", c.getString(6));
            values.put("zipcode", c.getString(7));
            values.put("units_of_measure", c.isNull(8) ? null : c.getString(8));
            values.put("bio", c.isNull(9) ? null : c.getString(9));
            // A profile whose user_id matches no users row updates nothing, and its data is lost
            // when user_profile is dropped below.
            db.update("users", values, "_id = ?", new String[]{Long.toString(c.getLong(10))});
        }
        c.close();

        Log.d("MigrateV3ToV4", "copying bio_metrics data to users");
        // Columns 1 to 4 supply height, weight, gender and age, and column 6 gives the users _id
        // to update. Column 5 is not read.
        c = db.rawQuery("SELECT * FROM bio_metrics", null);
        while (c.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put("height", c.isNull(1) ? null : c.getDouble(1));
            values.put("weight", c.isNull(2) ? null : c.getDouble(2));
            values.put("gender", c.isNull(3) ? null : c.getString(3));
            values.put("age", c.isNull(4) ? null : c.getInt(4));
            db.update("users", values, "_id = ?", new String[]{Long.toString(c.getLong(6))});
        }
        c.close();

        Log.d("MigrateV3ToV4", "dropping user_profile and bio_metrics tables");
        // The drops must come after both copy loops, since each cursor reads from these tables.
        db.execSQL("DROP TABLE user_profile;");
        db.execSQL("DROP TABLE bio_metrics;");

        return getNextVersion();
    }

    @Override
    public Migration getNextMigration() {
        return new UserProfileTableMigration();
    }
}
