/*
 * Moves the schema from version 14 to 15 by rewriting unit values in two tables and rebuilding the
 * exercise, intensity and tag tables, which leaves them empty; migrate returns 15 and
 * getNextMigration returns UnitsMigration, the 13-to-14 step.
 */
package com.raldeto.mobile.ichange.data.migrations;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.raldeto.mobile.ichange.models.ExerciseDao;
import com.raldeto.mobile.ichange.models.IntensityDao;
import com.raldeto.mobile.ichange.models.TagDao;

public class ExerciseTagsMigration extends AbstractMigration
{

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        ContentValues cv = new ContentValues();
        cv.put("unit", "");
        db.update("unit_systems", cv, "type = ?", new String[]{ "life_span" });

        // One ContentValues serves both updates; after this step it holds only unit = number, so
        // the next update sets that value on every measurements row whose type is musclemass.
        cv.remove("unit");
        cv.put("unit", "number");

        db.update("measurements", cv, "type = ?", new String[]{ "musclemass" });

        ExerciseDao.dropTable(db, false);
        IntensityDao.dropTable(db, false);

        ExerciseDao.createTable(db, false);
        IntensityDao.createTable(db, false);

        TagDao.dropTable(db, false);
        TagDao.createTable(db, false);

        return getEndVersion();
    }

    @Override
    public Migration getNextMigration() {
        return new UnitsMigration();
    }

    @Override
    public int getFromVersion() {
        return 14;
    }

    public int getEndVersion() {
        return 15;
    }
}
