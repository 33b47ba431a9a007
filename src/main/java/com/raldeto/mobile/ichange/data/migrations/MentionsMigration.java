/*
 * Moves the schema from version 16 to 17 while keeping existing trackable rows. migrate first
 * reads every trackables row into model objects held in the trackables list, then drops and
 * recreates the friend, mention and trackable tables and writes the saved rows back into the new
 * trackable table. It then adds a TEXT attached_image_id column to users, creates the
 * attached-image table, rebuilds the exercise table empty and deletes two cached files. Context
 * comes only from migrateWithContext, so that is the entry point; getNextMigration returns
 * FriendsMigration, the 15-to-16 step.
 */
package com.raldeto.mobile.ichange.data.migrations;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldeto.mobile.ichange.models.AttachedImageDao;
import com.raldeto.mobile.ichange.models.CheckinTrackable;
import com.raldeto.mobile.ichange.models.ExerciseDao;
import com.raldeto.mobile.ichange.models.ExerciseTrackable;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.FriendDao;
import com.raldeto.mobile.ichange.models.FriendPostTrackable;
import com.raldeto.mobile.ichange.models.MeasurementTrackable;
import com.raldeto.mobile.ichange.models.StatusTrackable;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.TrackableDao;
import com.raldeto.mobile.ichange.models.TrackableType;
import com.raldeto.mobile.ichange.models.WaterTrackable;
import com.raldeto.mobile.ichange.models.mentions.MentionDao;

import java.util.ArrayList;
import java.util.List;

public class MentionsMigration extends AbstractMigration
{
    /**
     * Needed by migrate for the file deletions; null until migrateWithContext assigns it.
     */
    private Context context;

    /**
     * Filled by migrateTrackables and consumed by insertTrackables; it is never cleared, so a
     * second migrate on the same instance would carry the first run's rows into the next insert
     * pass.
     */
    private List<Trackable> trackables;
    /**
     * Names of files in the app's private files directory that migrate deletes when they are
     * present.
     */
    private final String exerciseTypesFile;
    private final String errorMappingsFile;

    public MentionsMigration() {
        super();

        exerciseTypesFile = "exercise_types.json";
        errorMappingsFile = "error_mappings.xml";

        trackables = new ArrayList<>();
    }

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        // Must run before TrackableDao drops the table, since until insertTrackables writes them
        // back the old rows exist only in that table.
        migrateTrackables(db);

        FriendDao.dropTable(db, false);
        FriendDao.createTable(db, false);

        MentionDao.dropTable(db, false);
        MentionDao.createTable(db, false);

        // insertTrackables has to follow this recreate, because it writes using the new table's
        // column names.
        TrackableDao.dropTable(db, false);
        TrackableDao.createTable(db, false);

        // Writes the copies back; positions 5 to 7 of the old rows were never read, so those
        // values are not carried over.
        insertTrackables(db);

        db.execSQL("ALTER TABLE users ADD COLUMN attached_image_id TEXT;");

        AttachedImageDao.createTable(db, false);

        ExerciseDao.dropTable(db, false);
        ExerciseDao.createTable(db, false);

        // Same two deletions as in FriendsMigration, using the names fixed in the constructor.
        if (context.getFileStreamPath(exerciseTypesFile).exists()) {
            context.deleteFile(exerciseTypesFile);
        }

        if (context.getFileStreamPath(errorMappingsFile).exists()) {
            context.deleteFile(errorMappingsFile);
        }

        return getEndVersion();
    }

    public int migrateWithContext(SQLiteDatabase db, int oldVersion, Context context) {
        this.context = context;
        return migrate(db, oldVersion);
    }

    /**
     * Reads columns by position, so it depends on the old trackables layout: 0 is the id, 1 the
     * type name, 2 to 4 text and dates, and 8 to 30 counters, measurements and ids. An empty table
     * leaves the list unchanged, since moveToFirst returns false.
     */
    private void migrateTrackables(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("Select * from trackables",null);
        if (cursor.moveToFirst()) {
            do {
                // valueOf needs column 1 to hold an exact TrackableType constant name, otherwise
                // it throws IllegalArgumentException; the switch then picks the matching subclass
                // so each row keeps its concrete type.
                TrackableType type = TrackableType.valueOf(cursor.getString(1));
                Trackable trackable = null;

                switch (type) {
                    case Food:
                        trackable = new FoodTrackable();
                        break;
                    case Water:
                        trackable = new WaterTrackable();
                        break;
                    case Exercise:
                        trackable = new ExerciseTrackable();
                        break;
                    case StatusUpdate:
                        trackable = new StatusTrackable();
                        break;
                    case FriendPost:
                        trackable = new FriendPostTrackable();
                        break;
                    case NutritionClubCheckin:
                        trackable = new CheckinTrackable();
                        break;
                    case MeasurementTracker:
                        trackable = new MeasurementTrackable();
                        break;
                }
                // getInt, getDouble, getFloat and getShort return primitives and cannot express
                // SQL NULL, so each nullable column is tested with isNull first and mapped to a
                // boxed null.
                trackable.setId(cursor.isNull(0) ? null : cursor.getString(0));
                trackable.setType(cursor.isNull(1) ? null : cursor.getString(1));
                trackable.setDescription(cursor.isNull(2) ? null : cursor.getString(2));
                trackable.setCreatedAtDate(cursor.isNull(3) ? null : cursor.getString(3));
                trackable.setLastUpdatedDate(cursor.isNull(4) ? null : cursor.getString(4));
                trackable.setLikeCount(cursor.isNull(8) ? null : cursor.getInt(8));
                trackable.setCurrentUserLiked(cursor.isNull(9) ? null : cursor.getString(9));
                trackable.setCommentCount(cursor.isNull(10) ? null : cursor.getInt(10));
                trackable.setMealTime(cursor.isNull(11) ? null : cursor.getString(11));
                trackable.setAmount(cursor.isNull(12) ? null : cursor.getInt(12));
                trackable.setTotalGlassesToday(cursor.isNull(13) ? null : cursor.getInt(13));
                trackable.setCaloriesBurned(cursor.isNull(14) ? null : cursor.getInt(14));
                trackable.setDuration(cursor.isNull(15) ? null : cursor.getInt(15));
                trackable.setCurrentWeight(cursor.isNull(16) ? null : cursor.getDouble(16));
                trackable.setBurnRate(cursor.isNull(17) ? null : cursor.getDouble(17));
                // Stored as an integer; any non-zero value reads as true, and synced below is
                // converted the same way.
                trackable.setUserOverwrite(cursor.isNull(18) ? null : (cursor.getShort(18) != 0));
                trackable.setNutritionClubId(cursor.isNull(19) ? null : cursor.getString(19));
                trackable.setCurrentLong(cursor.isNull(20) ? null : cursor.getDouble(20));
                trackable.setCurrentLat(cursor.isNull(21) ? null : cursor.getDouble(21));
                trackable.setAuthorId(cursor.isNull(22) ? null : cursor.getString(22));
                trackable.setUserId(cursor.getString(23));
                trackable.setMeasurementDataPoint(cursor.isNull(24) ? null : cursor.getString(24));
                trackable.setMeasurementValue(cursor.isNull(25) ? null : cursor.getFloat(25));
                trackable.setMeasurementInitial(cursor.isNull(26) ? null : cursor.getFloat(26));
                trackable.setMeasurementType(cursor.isNull(27) ? null : cursor.getString(27));
                trackable.setSynced(cursor.getShort(28) != 0);
                trackable.setExerciseId(cursor.isNull(29) ? null : cursor.getString(29));
                trackable.setIntensityId(cursor.isNull(30) ? null : cursor.getString(30));

                trackables.add(trackable);
            } while(cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Builds one ContentValues per saved trackable, keyed by the new table's column names;
     * burnRate and intensityId keep the camel-case names that NutritionClubMigration added, and
     * null fields are put as null so they land as SQL NULL.
     */
    private void insertTrackables(SQLiteDatabase db) {
        for (Trackable trackable : trackables) {
            ContentValues cv = new ContentValues();

            cv.put("id", trackable.getId());
            cv.put("type", trackable.getType());
            cv.put("description", trackable.getDescription());
            cv.put("created_at", trackable.getCreatedAtDate());
            cv.put("last_updated_at", trackable.getLastUpdatedDate());
            cv.put("like_count", trackable.getLikeCount());
            cv.put("current_user_liked", trackable.getCurrentUserLiked());
            cv.put("comment_count", trackable.getCommentCount());
            cv.put("meal_time", trackable.getMealTime());
            cv.put("amount", trackable.getAmount());
            cv.put("total_glasses_today", trackable.getTotalGlassesToday());
            cv.put("calories_burned", trackable.getCaloriesBurned());
            cv.put("duration", trackable.getDuration());
            cv.put("current_weight", trackable.getCurrentWeight());
            cv.put("burnRate", trackable.getBurnRate());
            cv.put("user_overwrite", trackable.getUserOverwrite());
            cv.put("nutrition_club_id", trackable.getNutritionClubId());
            cv.put("current_long", trackable.getCurrentLong());
            cv.put("current_lat", trackable.getCurrentLat());
            cv.put("author_id", trackable.getAuthorId());
            cv.put("user_id", trackable.getUserId());
            cv.put("measurement_datapoint_id", trackable.getMeasurementDataPoint());
            cv.put("measurement_value", trackable.getMeasurementValue());
            cv.put("measurement_initial", trackable.getMeasurementInitial());
            cv.put("measurement_type", trackable.getMeasurementType());
            cv.put("synced", trackable.getSynced());
            cv.put("exercise_id", trackable.getExerciseId());
            cv.put("intensityId", trackable.getIntensityId());

            // insert returns -1 on failure instead of throwing, and the result is not checked, so
            // a rejected row is dropped without notice.
            db.insert("trackables", null, cv);
        }
    }

    @Override
    public Migration getNextMigration() {
        // Points one version step down, to the 15-to-16 migration.
        return new FriendsMigration();
    }

    @Override
    public int getFromVersion() {
        return 16;
    }

    public int getEndVersion() {
        return 17;
    }
}
