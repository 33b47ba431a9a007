package com.raldeto.mobile.ichange.data.migrations;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the migration steps. Each step names the step before it as its next migration, so the
 * chain runs from the newest step back to the oldest; data.store.OpenHelperWrapper walks it.
 */
public abstract class AbstractMigration implements Migration {

    /**
     * Called by UserProfileTableMigration before it changes the users table. Nothing in the
     * code says what it keeps, so the base step keeps nothing.
     */
    protected void saveUserProfiles(SQLiteDatabase db, int oldVersion) {
    }
}
