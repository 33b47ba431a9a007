/*
 * Moves the schema from version 13 to 14: adds four columns to users and five to trackables,
 * creates the measurement-unit, unit-system, measurement, data-point and goal tables, and fills
 * the data-point table through prepopulate. migrate returns 14, and getNextMigration returns
 * NutritionClubMigration, the 12-to-13 step.
 */
package com.raldeto.mobile.ichange.data.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.raldeto.mobile.ichange.models.DataPointDao;
import com.raldeto.mobile.ichange.models.MeasurementDao;
import com.raldeto.mobile.ichange.models.MeasurementUnitDao;
import com.raldeto.mobile.ichange.models.UnitSystemDao;
import com.raldeto.mobile.ichange.models.goals.GoalDao;

public class UnitsMigration extends AbstractMigration
{
    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        db.execSQL("ALTER TABLE users ADD COLUMN country_code TEXT;");

        db.execSQL("ALTER TABLE users ADD COLUMN wechat_id TEXT;");
        db.execSQL("ALTER TABLE users ADD COLUMN qq_id TEXT;");
        db.execSQL("ALTER TABLE users ADD COLUMN common_friends INTEGER;");

        // MentionsMigration later reads these measurement columns at positions 24 to 27 and writes
        // them back under the same names.
        db.execSQL("ALTER TABLE trackables ADD COLUMN measurement_datapoint_id TEXT;");
        db.execSQL("ALTER TABLE trackables ADD COLUMN measurement_value REAL;");
        db.execSQL("ALTER TABLE trackables ADD COLUMN measurement_initial REAL;");
        db.execSQL("ALTER TABLE trackables ADD COLUMN measurement_type TEXT;");
        db.execSQL("ALTER TABLE trackables ADD COLUMN total_glasses_today INTEGER;");

        MeasurementUnitDao.createTable(db, true);
        UnitSystemDao.createTable(db, true);
        MeasurementDao.createTable(db, true);
        DataPointDao.createTable(db, true);
        GoalDao.createTable(db, true);

        // Runs only after DataPointDao.createTable, so the table exists to receive the rows.
        DataPointDao.prepopulate(db);

        return getEndVersion();
    }

    @Override
    public Migration getNextMigration() {
        return new NutritionClubMigration();
    }

    @Override
    public int getFromVersion() {
        return 13;
    }

    public int getEndVersion() {
        return 14;
    }
}
