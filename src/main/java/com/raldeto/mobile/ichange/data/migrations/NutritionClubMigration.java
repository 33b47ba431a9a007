/*
 * Moves the schema from version 12 to 13 and rewrites how trackables point at exercises and tags.
 * migrate adds seven columns to trackables, reads the old exercise and tag tables into maps, and
 * records each exercise trackable's exercise_id and each trackable_tags row's tag_id. It then
 * overwrites those ids with fixed activity and category names, found by matching the old names
 * against string-array resources. Only afterwards are the nutrition-club and intensity tables
 * created and the exercise and tag tables dropped and rebuilt empty, since the name lookups need
 * the old rows; migrateWithContext must set the context and database fields first.
 */
package com.raldeto.mobile.ichange.data.migrations;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.models.Exercise;
import com.raldeto.mobile.ichange.models.ExerciseDao;
import com.raldeto.mobile.ichange.models.IntensityDao;
import com.raldeto.mobile.ichange.models.NutritionClubDao;
import com.raldeto.mobile.ichange.models.Tag;
import com.raldeto.mobile.ichange.models.TagDao;
import com.raldeto.mobile.ichange.models.TrackableDao;
import com.raldeto.mobile.ichange.models.TrackableTagDao;

import java.util.HashMap;
import java.util.Map;

public class NutritionClubMigration extends AbstractMigration
{
    /**
     * Trackable id to old exercise id, filled only from rows whose type is Exercise.
     */
    private HashMap<String, String> exerciseIdsByTrackable = new HashMap<>();
    /**
     * trackable_tags _id to old tag id, with one entry per link row.
     */
    private HashMap<String, String> tagIdsByTrackableTag = new HashMap<>();
    /**
     * Old exercise and tag rows by id, used only for name lookups while mapping.
     */
    private HashMap<String, Exercise> exercisesById = new HashMap<>();
    private HashMap<String, Tag> tagsById = new HashMap<>();

    private HashMap<String, String> exerciseCache = new HashMap<>();
    private HashMap<String, String> tagCache = new HashMap<>();

    /**
     * Both are set by migrateWithContext; migrate runs its SQL through database and passes db only
     * to the DAO calls, and these are the same object when entered that way.
     */
    private Context context;
    private SQLiteDatabase database;

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        // MentionsMigration later reads these columns back by position and writes them by these
        // same names, including burnRate and intensityId.
        database.execSQL("ALTER TABLE trackables ADD COLUMN nutrition_club_id TEXT;");
        database.execSQL("ALTER TABLE trackables ADD COLUMN current_long REAL;");
        database.execSQL("ALTER TABLE trackables ADD COLUMN current_lat REAL;");

        database.execSQL("ALTER TABLE trackables ADD COLUMN burnRate REAL;");
        database.execSQL("ALTER TABLE trackables ADD COLUMN current_weight REAL;");
        database.execSQL("ALTER TABLE trackables ADD COLUMN intensityId TEXT;");

        database.execSQL("ALTER TABLE trackables ADD COLUMN user_overwrite INTEGER;");

        // Loading must come before the drops below, because the mapping compares names that exist
        // only in the old exercise and tag tables.
        loadExercises();
        loadTags();

        migrateExerciseTrackables();
        migrateTrackableTags();

        // Each update is keyed by the id captured above and replaces the stored id with a name
        // string, for example exercise_id becoming biking.
        updateTrackableExercises();
        updateTrackableTags();

        NutritionClubDao.createTable(db, true);
        IntensityDao.createTable(db, false);

        // Dropping after the mapping leaves the exercise and tag tables empty; no old row
        // survives.
        ExerciseDao.dropTable(db, false);
        ExerciseDao.createTable(db, false);

        TagDao.dropTable(db, false);
        TagDao.createTable(db, false);

        return getEndVersion();
    }

    public int migrateWithContext(SQLiteDatabase db, int oldVersion, Context context) {
        this.context = context;
        this.database = db;

        return migrate(db, oldVersion);
    }

    /**
     * Reads every trackable_tags link; an empty table leaves the map empty, and
     * updateTrackableTags then does nothing.
     */
    private void migrateTrackableTags() {
        Cursor cursor = database.rawQuery("Select _id, tag_id from trackable_tags",null);
        if (cursor.moveToFirst()) {
            do {
                tagIdsByTrackableTag.put(cursor.getString(0), cursor.getString(1));
            } while(cursor.moveToNext());
        }
        cursor.close();
    }

    private void migrateExerciseTrackables() {
        // SQLite accepts == as equality, so this keeps only rows whose type text is exactly
        // Exercise.
        Cursor cursor = database.rawQuery("Select id, exercise_id from trackables where type=='Exercise'",null);

        if (cursor.moveToFirst()) {
            do {
                exerciseIdsByTrackable.put(cursor.getString(0), cursor.getString(1));
            } while(cursor.moveToNext());
        }
        cursor.close();
    }

    private void loadTags() {
        Cursor cursor = database.rawQuery("Select * from tags",null);
        if (cursor.moveToFirst()) {
            do {
                // Positions 0 to 3 feed the constructor arguments in order; NULL cells become null
                // rather than 0 or empty text.
                Tag tag = new Tag(cursor.isNull(0) ? null : cursor.getString(0),
                        cursor.isNull(1) ? null : cursor.getInt(1),
                        cursor.isNull(2) ? null : cursor.getString(2),
                        cursor.isNull(3) ? null : cursor.getString(3));
                tagsById.put(tag.getId(), tag);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    private void loadExercises() {
        Cursor cursor = database.rawQuery("Select * from exercise",null);
        if (cursor.moveToFirst()) {
            do {
                // Same positional read for five columns; the sixth argument is always the empty
                // string here.
                Exercise exercise = new Exercise(cursor.isNull(0) ? null : cursor.getString(0),
                        cursor.isNull(1) ? null : cursor.getInt(1),
                        cursor.isNull(2) ? null : cursor.getString(2),
                        cursor.isNull(3) ? null : cursor.getString(3),
                        cursor.isNull(4) ? null : cursor.getDouble(4),
                        "");
                exercisesById.put(exercise.getId(), exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * For each link row, replaces tag_id with a category name; for example, a link whose tag name
     * matches the fourth default_tags entry, ignoring case, gets fruits.
     */
    private void updateTrackableTags() {
        for (Map.Entry<String, String> entry : tagIdsByTrackableTag.entrySet()) {
            String tagId = mapTagToCategory(entry.getValue());

            ContentValues values = new ContentValues();
            values.put(TrackableTagDao.Properties.TagId.columnName, tagId);

            String[] args = new String[] { entry.getKey() };

            database.update("trackable_tags", values, "_id=?", args);
        }
    }

    /**
     * Same pattern for exercise trackables: exercise_id becomes an activity name such as running.
     */
    private void updateTrackableExercises() {
        for (Map.Entry<String, String> entry : exerciseIdsByTrackable.entrySet()) {
            String activity = mapExerciseToActivity(entry.getValue());

            ContentValues values = new ContentValues();
            values.put(TrackableDao.Properties.ExerciseId.columnName, activity);

            String[] args = new String[] { entry.getKey() };

            database.update("trackables", values, "id=?", args);
        }
    }

    /**
     * Returns herbalife when the tag id has no loaded tag or when its name matches no entry. On
     * the first case-insensitive match it returns at once: indices 0 to 8 pick a category, and any
     * later index keeps herbalife. The array is fetched from resources on every call.
     */
    private String mapTagToCategory(String tagId) {
        Tag tag = tagsById.get(tagId);

        String[] defaultTags = context.getResources().getStringArray(R.array.default_tags);
        String category = "herbalife";

        if (tag != null) {
            for (int i = 0; i < defaultTags.length; i++) {
                if (tag.getName().compareToIgnoreCase(defaultTags[i]) == 0) {
                    switch (i) {
                        case 0:
                            category = "herbalife";
                            break;
                        case 1:
                            category = "beverages";
                            break;
                        case 2:
                            category = "vegetables";
                            break;
                        case 3:
                            category = "fruits";
                            break;
                        case 4:
                            category = "protein";
                            break;
                        case 5:
                            category = "oils";
                            break;
                        case 6:
                            category = "grains";
                            break;
                        case 7:
                            category = "dairy";
                            break;
                        case 8:
                            category = "sweets";
                            break;
                    }

                    return category;
                }
            }
        }

        return category;
    }

    /**
     * Starts from running, which is kept when the exercise id is unknown or no entry matches.
     * Several indices share one activity: a name equal, ignoring case, to entry 4 or 6 gives
     * biking, entry 12 gives running and entry 22 gives walking. Indices past 24 leave the value
     * unchanged.
     */
    private String mapExerciseToActivity(String exerciseId) {
        Exercise exercise = exercisesById.get(exerciseId);

        String activity = "running";
        String[] defaultExercises = context.getResources().getStringArray(R.array.exercise_array);

        if (exercise != null) {
            // every matching entry is applied, so a later match wins
            for (int i = 0; i < defaultExercises.length; i++) {
                if (exercise.getName().compareToIgnoreCase(defaultExercises[i]) == 0) {
                    switch (i) {
                        case 0:
                            activity = "badminton";
                            break;
                        case 1:
                            activity = "basketball";
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            activity = "biking";
                            break;
                        case 7:
                        case 8:
                            activity = "golf";
                            break;
                        case 9:
                            activity = "martial_arts";
                            break;
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            activity = "running";
                            break;
                        case 15:
                            activity = "soccer";
                            break;
                        case 16:
                        case 17:
                            activity = "swimming";
                            break;
                        case 18:
                            activity = "ping_pong";
                            break;
                        case 19:
                            activity = "volleyball";
                            break;
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                            activity = "walking";
                            break;
                        case 24:
                            activity = "yoga";
                            break;
                    }
                }
            }
        }

        return activity;
    }

    @Override
    public Migration getNextMigration() {
        // Points one version step down, to the 11-to-12 migration.
        return new NotificationTablesMigration();
    }

    @Override
    public int getFromVersion() {
        return 12;
    }

    public int getEndVersion() {
        return 13;
    }
}
