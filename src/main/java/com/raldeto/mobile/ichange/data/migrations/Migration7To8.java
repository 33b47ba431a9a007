/*
 * Rebuilds the version 7 schema as version 8 by copying rows into memory, dropping the old tables
 * and reinserting the rows. The copy methods read users, tags and exercises into maps keyed by
 * each row's old integer id. They then turn water, exercise and food rows into trackables, using
 * those maps to swap old integer references for the new string ids. After the drops and
 * DaoMaster's table creation, the insert methods write the maps and lists back, and a
 * SelectionSignal is posted on the application's event bus. Every copy has to finish before the
 * drops, and users, tags and exercises have to be copied before trackables.
 */
package com.raldeto.mobile.ichange.data.migrations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.events.SelectionSignal;
import com.raldeto.mobile.ichange.models.DaoMaster;
import com.raldeto.mobile.ichange.models.Exercise;
import com.raldeto.mobile.ichange.models.ExerciseTrackable;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.Tag;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.TrackableTag;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.models.WaterTrackable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Migration7To8 extends AbstractMigration {
    public static final String TAG = Migration7To8.class.getSimpleName();
    /**
     * Set only by migrateWithApplication, so calling migrate directly throws NullPointerException
     * when copyTags reads the resources.
     */
    private IChangeMobileApplication application;
    /**
     * Maps the old users table's integer key (column 0) to a User carrying the new string id from
     * column 1; trackable rows hold the integer key and resolve it through this map.
     */
    private HashMap<Integer, User> usersById = new HashMap<Integer, User>();
    /**
     * Old tag key to Tag; food tag links from food_trackable_itags resolve through it.
     */
    private HashMap<Integer, Tag> tagsById = new HashMap<Integer, Tag>();
    private HashMap<Integer, Exercise> exercisesById = new HashMap<Integer, Exercise>();
    /**
     * All copied trackables in the order water, then exercise, then food, which is also the order
     * they are inserted.
     */
    private List<Trackable> trackables = new ArrayList<Trackable>();
    /**
     * Tag links for food trackables, already holding the trackables' new UUID ids.
     */
    private List<TrackableTag> trackableTags = new ArrayList<TrackableTag>();

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        // Each copy reads a table that the drops below remove, so all four must run before them.
        copyUsers(db);
        copyTags(db);
        copyExercises(db);
        copyTrackables(db);

        // feeds and friends are dropped without being copied, so their rows do not reach version
        // 8.
        db.execSQL("DROP TABLE feeds");
        db.execSQL("DROP TABLE food_trackable_itags");
        db.execSQL("DROP TABLE friends");
        db.execSQL("DROP TABLE tags");
        db.execSQL("DROP TABLE food_trackables");
        db.execSQL("DROP TABLE exercise_trackables");
        db.execSQL("DROP TABLE exercise");
        db.execSQL("DROP TABLE water_trackables");
        db.execSQL("DROP TABLE users");

        // With ifNotExists false greenDAO issues plain CREATE TABLE statements, so any old table
        // sharing a name with the new schema must be dropped first or creation fails.
        DaoMaster.createAllTables(db, false);

        // Inserts follow the copy order, so trackables and their tag links are written after the
        // users, tags and exercises they refer to.
        insertUsers(db);
        insertTags(db);
        insertExercises(db);
        insertTrackables(db);

        application.getEventBus().post(new SelectionSignal());
        return getToVersion();
    }

    /**
     * Sets the application before migrating, because copyTags, copyExercises and the event bus
     * post all read it.
     */
    public int migrateWithApplication(SQLiteDatabase db, int oldVersion, IChangeMobileApplication application) {
        this.application = application;
        // logout runs before the migration starts, so it has already happened even if migrate
        // later throws.
        application.logout();
        return migrate(db, oldVersion);
    }

    @Override
    public Migration getNextMigration() {
        return new IchangeIdRetryMigration();
    }

    @Override
    public int getFromVersion() {
        return 7;
    }

    /**
     * Returned by migrate as the version the database is left at.
     */
    public int getToVersion() {
        return 8;
    }

    /**
     * Reads columns by position from SELECT *, so it depends on the version 7 column order;
     * positions 5, 11, 13 and 14 are not read, and every copied user gets synced false.
     */
    private void copyUsers(SQLiteDatabase db) {
        Log.d(TAG, "copying the users table");
        Cursor c = db.rawQuery("SELECT * FROM users", null);
        // An empty table leaves moveToFirst false and the map empty.
        if (c.moveToFirst()) {
            do {
                User u = new User();
                u.setId(c.getString(1));
                u.setFirstName(c.getString(2));
                u.setLastName(c.getString(3));
                u.setUserName(c.getString(4));
                u.setMobilePhone(c.getString(6));
                u.setEmailAddress(c.getString(7));
                u.setHeight(c.getDouble(8));
                u.setWeight(c.getDouble(9));
                u.setAge(c.getInt(10));
                String mUserPic = c.getString(12);
                if (mUserPic != null) {
                    // Only the file name is kept: a stored path such as /data/pics/me.jpg becomes
                    // me.jpg.
                    u.addImage(new File(mUserPic).getName());
                }
                u.setBirthday(c.getString(15));
                u.setCountry(c.getString(16));
                u.setTimezone(c.getString(17));
                u.setZipcode(c.getString(18));
                u.setUnitsOfMeasure(c.getString(19));
                u.setBio(c.getString(20));
                u.setCreatedAtDate(c.getString(21));
                u.setLastUpdatedDate(c.getString(22));
                u.setSynced(false);

                // Keyed by the old integer id so that trackable rows, which store that integer,
                // can find this user.
                usersById.put(c.getInt(0), u);
            } while (c.moveToNext());
        }
        c.close();
    }

    private void copyTags(SQLiteDatabase db) {
        Log.d(TAG, "copying the tags table");
        Cursor c = db.rawQuery("SELECT * FROM tags", null);
        // tag_ids is indexed by old tag id minus one, so old tag 1 takes tags[0]; an old id of 0
        // or one above the array length throws ArrayIndexOutOfBoundsException.
        String[] tags = application.getResources().getStringArray(R.array.tag_ids);
        if (c.moveToFirst()) {
            do {
                Tag t = new Tag();
                t.setId(tags[c.getInt(0) - 1]);
                t.setCreatedAtDate(c.getString(3));

                tagsById.put(c.getInt(0), t);
            } while (c.moveToNext());
        }
        c.close();
    }

    private void copyExercises(SQLiteDatabase db) {
        Log.d(TAG, "copying the exercise table");
        Cursor c = db.rawQuery("SELECT * FROM exercise", null);
        // Old exercise ids index both arrays from 1: exercise 3 takes exercise_ids[2] and
        // burn_rates_array[2], so both arrays must share an order and be at least as long as the
        // highest old id.
        String[] tags = application.getResources().getStringArray(R.array.exercise_ids);
        String[] burnRates = application.getResources().getStringArray(R.array.burn_rates_array);
        if (c.moveToFirst()) {
            do {
                Exercise e = new Exercise();
                e.setId(tags[c.getInt(0) - 1]);
                e.setResourceId(c.getInt(2));
                e.setCreatedAtDate(c.getString(3));
                // Double.valueOf throws NumberFormatException if the burn rate string is not a
                // number.
                e.setBurnRate(Double.valueOf(burnRates[c.getInt(0) - 1]));

                exercisesById.put(c.getInt(0), e);
            } while (c.moveToNext());
        }
        c.close();
    }

    /**
     * Turns the three version 7 trackable tables into typed Trackable objects with fresh UUID ids,
     * replacing old integer user, exercise and tag references through the maps filled by the
     * earlier copy methods.
     */
    private void copyTrackables(SQLiteDatabase db) {
        Cursor c = db.rawQuery("SELECT * FROM water_trackables", null);
        if (c.moveToFirst()) {
            do {
                WaterTrackable t = new WaterTrackable();
                // A new UUID is assigned because the old integer ids do not carry over, and the
                // old id of a water or exercise row is not kept anywhere.
                t.setNewIChangeIdUUID();
                t.setDescription(c.getString(2));
                t.setCreatedAtDate(c.getString(3));
                String tImg = c.getString(5);
                if (tImg != null) {
                    t.addImage(new File(tImg).getName());
                }
                t.setAmount(c.getInt(8));
                // usersById.get returns null for a user id that was not copied, and getId then
                // throws NullPointerException, stopping the migration.
                t.setUserId(usersById.get(c.getInt(9)).getId());
                t.setSynced(false);

                trackables.add(t);
            } while (c.moveToNext());
        }

        c.close();

        c = db.rawQuery("SELECT * FROM exercise_trackables", null);
        if (c.moveToFirst()) {
            do {
                ExerciseTrackable t = new ExerciseTrackable();
                t.setNewIChangeIdUUID();
                t.setDescription(c.getString(2));
                t.setCreatedAtDate(c.getString(3));
                String tImg = c.getString(5);
                if (tImg != null) {
                    t.addImage(new File(tImg).getName());
                }
                t.setCaloriesBurned(c.getInt(8));
                t.setDuration(c.getInt(9));
                t.setUserId(usersById.get(c.getInt(10)).getId());
                // Here column 10 is the user and column 11 the exercise, one position later than
                // the user column in the water and food tables.
                t.setExerciseId(exercisesById.get(c.getInt(11)).getId());
                t.setSynced(false);

                trackables.add(t);
            } while (c.moveToNext());
        }

        c.close();

        c = db.rawQuery("SELECT * FROM food_trackables", null);
        if (c.moveToFirst()) {
            do {
                FoodTrackable t = new FoodTrackable();
                // The UUID must be set before the tag loop below, because each TrackableTag copies
                // t.getId().
                t.setNewIChangeIdUUID();
                t.setDescription(c.getString(2));
                t.setCreatedAtDate(c.getString(3));
                String tImg = c.getString(5);
                if (tImg != null) {
                    t.addImage(new File(tImg).getName());
                }
                t.setMealTime(c.getString(8));
                t.setUserId(usersById.get(c.getInt(9)).getId());
                t.setSynced(false);

                // Finds this food row's tags by its old integer id, while the outer cursor stays
                // open; the integer is concatenated into the SQL text.
                Cursor tc = db.rawQuery("SELECT * FROM food_trackable_itags WHERE food_id = " + c.getInt(0), null);
                if (tc.moveToFirst()) {
                    do {
                        TrackableTag tt = new TrackableTag();
                        tt.setTrackableId(t.getId());
                        // Column 2 holds the old tag id; a tag missing from tagsById throws
                        // NullPointerException here.
                        tt.setTagId(tagsById.get(tc.getInt(2)).getId());

                        trackableTags.add(tt);
                    } while (tc.moveToNext());
                }

                tc.close();

                trackables.add(t);
            } while (c.moveToNext());
        }

        c.close();
    }

    private void insertUsers(SQLiteDatabase db) {
        // Iterates a HashMap, so the insertion order does not follow the old ids.
        for (User u : usersById.values()) {
            //this user is not copied into the new table
            if (u.getId().equals("e37957d0-cf4e-0131-a8ee-52553e68bb26"))
                continue;

            ContentValues cv = new ContentValues();

            cv.put("id", u.getId());
            cv.put("first_name", u.getFirstName());
            cv.put("last_name", u.getLastName());
            cv.put("user_name", u.getUserName());
            cv.put("mobile_phone", u.getMobilePhone());
            cv.put("email_address", u.getEmailAddress());
            cv.put("height", u.getHeight());
            cv.put("weight", u.getWeight());
            cv.put("gender", u.getGender());
            cv.put("age", u.getAge());
            cv.put("image_path", u.getImageFilename());
            cv.put("birthday", u.getBirthday());
            cv.put("country", u.getCountry());
            cv.put("timezone", u.getTimezone());
            cv.put("zipcode", u.getZipcode());
            cv.put("units_of_measure", u.getUnitsOfMeasure());
            cv.put("bio", u.getBio());
            cv.put("created_at", u.getCreatedAtDate());
            cv.put("last_updated_at", u.getLastUpdatedDate());
            cv.put("synced", Boolean.valueOf(u.getSynced()));

            // SQLiteDatabase.insert returns -1 instead of throwing when a row fails, and the
            // result is not checked, so a failed row is skipped without stopping the migration.
            db.insert("users", null, cv);
        }
    }

    private void insertTags(SQLiteDatabase db) {
        for (Tag t : tagsById.values()) {
            ContentValues cv = new ContentValues();

            cv.put("id", t.getId());
            cv.put("name", t.getName());
            cv.put("created_at", t.getCreatedAtDate());

            db.insert("tags", null, cv);
        }
    }

    private void insertExercises(SQLiteDatabase db) {
        for (Exercise e : exercisesById.values()) {
            ContentValues cv = new ContentValues();

            cv.put("id", e.getId());
            cv.put("name", e.getName());
            cv.put("created_at", e.getCreatedAtDate());
            cv.put("burn_rate", e.getBurnRate());

            db.insert("exercise", null, cv);
        }
    }

    /**
     * All three kinds go into the single trackables table, told apart by type; every column is
     * written for every row, and which values are meaningful depends on the subclass.
     */
    private void insertTrackables(SQLiteDatabase db) {
        for (Trackable t : trackables) {
            ContentValues cv = new ContentValues();

            cv.put("id", t.getId());
            cv.put("type", t.getType());
            cv.put("description", t.getDescription());
            cv.put("created_at", t.getCreatedAtDate());
            cv.put("image_path", t.getImageFilename());
            cv.put("meal_time", t.getMealTime());
            cv.put("amount", t.getAmount());
            cv.put("calories_burned", t.getCaloriesBurned());
            cv.put("duration", t.getDuration());
            cv.put("user_id", t.getUserId());
            cv.put("synced", Boolean.valueOf(t.getSynced()));
            cv.put("exercise_id", t.getExerciseId());

            db.insert("trackables", null, cv);
        }

        // Tag links are written after all trackables, so each link's trackable_id already has a
        // row.
        for (TrackableTag t : trackableTags) {
            ContentValues cv = new ContentValues();

            cv.put("trackable_id", t.getTrackableId());
            cv.put("tag_id", t.getTagId());

            db.insert("trackable_tags", null, cv);
        }
    }
}
