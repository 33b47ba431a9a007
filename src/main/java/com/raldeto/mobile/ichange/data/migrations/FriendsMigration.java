/*
 * Moves the schema from version 15 to 16: rebuilds the friend table, adds a TEXT u_l column to
 * users, creates the recent-exercise table and deletes two cached files from app storage. migrate
 * reads context, so callers go through migrateWithContext, which sets it first; getNextMigration
 * returns the 14-to-15 step.
 */
package com.raldeto.mobile.ichange.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raldeto.mobile.ichange.models.FriendDao;
import com.raldeto.mobile.ichange.models.RecentExerciseDao;

public class FriendsMigration extends AbstractMigration
{
    /**
     * Set only by migrateWithContext; if migrate runs before that, the file checks throw
     * NullPointerException.
     */
    private Context context;

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        FriendDao.dropTable(db, false);
        FriendDao.createTable(db, false);

        db.execSQL("ALTER TABLE users ADD COLUMN u_l TEXT;");

        RecentExerciseDao.createTable(db, false);

        // Each file is deleted only when getFileStreamPath shows it exists in the app's private
        // files directory; a missing file is simply skipped.
        String exerciseTypesFile = "exercise_types.json";
        if (context.getFileStreamPath(exerciseTypesFile).exists()) {
            context.deleteFile(exerciseTypesFile);
        }

        String errorMappingsFile = "error_mappings.xml";
        if (context.getFileStreamPath(errorMappingsFile).exists()) {
            context.deleteFile(errorMappingsFile);
        }

        return getEndVersion();
    }

    public int migrateWithContext(SQLiteDatabase db, int oldVersion, Context context) {
        this.context = context;
        return migrate(db, oldVersion);
    }

    @Override
    public Migration getNextMigration() {
        return new ExerciseTagsMigration();
    }

    @Override
    public int getFromVersion() {
        return 15;
    }

    public int getEndVersion() {
        return 16;
    }
}
