/*
 * A schema upgrade step that migrates a database, reports its starting version and links to
 * another step.
 */
package com.raldeto.mobile.ichange.data.migrations;

import android.database.sqlite.SQLiteDatabase;

public interface Migration {
    public int migrate(SQLiteDatabase db, int oldVersion);
    public Migration getNextMigration();
    public int getFromVersion();
}
