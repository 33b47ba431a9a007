/*
 * Moves the schema from version 17 to 18. migrate first creates the summary data table and reads
 * every row of the old trackables table into the trackables list. It then drops and rebuilds that
 * table through TrackableDao, writes the list back by column name, and adds two notifications
 * columns. The list is the only state that loadTrackables and saveTrackables share, so the load
 * must run before the drop and the save after the create.
 */
package com.raldeto.mobile.ichange.data.migrations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldeto.mobile.ichange.models.CheckinTrackable;
import com.raldeto.mobile.ichange.models.ExerciseTrackable;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.FriendPostTrackable;
import com.raldeto.mobile.ichange.models.MeasurementTrackable;
import com.raldeto.mobile.ichange.models.StatusTrackable;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.TrackableDao;
import com.raldeto.mobile.ichange.models.TrackableType;
import com.raldeto.mobile.ichange.models.WaterTrackable;
import com.raldeto.mobile.ichange.models.summary.SummaryDataDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Re-creates the trackables table while keeping its rows, and adds username columns to notifications.
 */
public class TrackablesMigration extends AbstractMigration {
    /**
     * Filled by loadTrackables and read by saveTrackables. Nothing clears it, so rows from an
     * earlier migrate call on the same instance stay in it.
     */
    private List<Trackable> trackables = new ArrayList<>();

    public TrackablesMigration() {
        super();
    }

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        SummaryDataDao.createTable(db, false);
        // From the drop until saveTrackables finishes, the rows live only in memory. Nothing in
        // this method restores them if createTable or an insert fails.
        loadTrackables(db);
        TrackableDao.dropTable(db, false);
        TrackableDao.createTable(db, false);
        saveTrackables(db);
        // These notifications columns are added after the trackables copy and do not depend on it.
        // Each ALTER throws if its column already exists.
        db.execSQL("ALTER TABLE notifications ADD COLUMN notifiable_owner_username TEXT;");
        db.execSQL("ALTER TABLE notifications ADD COLUMN notifiable_author_username TEXT;");
        return getNextVersion();
    }

    @Override
    public Migration getNextMigration() {
        return new MentionsMigration();
    }

    @Override
    public int getFromVersion() {
        return 17;
    }

    public int getNextVersion() {
        return 18;
    }

    private void loadTrackables(SQLiteDatabase db) {
        // SELECT * returns columns in the table's declared order, and the reads below use fixed
        // positions 0 to 27, so the old table must have that layout.
        Cursor c = db.rawQuery("Select * from trackables", null);
        while (c.moveToNext()) {
            // Column 1 holds the enum constant name. valueOf throws IllegalArgumentException for a
            // name that is not a TrackableType constant.
            TrackableType type = TrackableType.valueOf(c.getString(1));

            Trackable trackable = null;

            // Each case maps one type name to its Trackable subclass. A row's type must match one
            // of these seven cases for trackable to be non-null at the setters below.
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

            // Each nullable column is checked with isNull first, so SQL NULL reaches the boxed
            // setter as null instead of whatever value the typed getter returns for it.
            trackable.setId(c.isNull(0) ? null : c.getString(0));
            trackable.setType(c.isNull(1) ? null : c.getString(1));
            trackable.setDescription(c.isNull(2) ? null : c.getString(2));
            trackable.setCreatedAtDate(c.isNull(3) ? null : c.getString(3));
            trackable.setLastUpdatedDate(c.isNull(4) ? null : c.getString(4));
            trackable.setLikeCount(c.isNull(5) ? null : c.getInt(5));
            trackable.setCurrentUserLiked(c.isNull(6) ? null : c.getString(6));
            trackable.setCommentCount(c.isNull(7) ? null : c.getInt(7));
            trackable.setMealTime(c.isNull(8) ? null : c.getString(8));
            trackable.setAmount(c.isNull(9) ? null : c.getInt(9));
            trackable.setTotalGlassesToday(c.isNull(10) ? null : c.getInt(10));
            trackable.setCaloriesBurned(c.isNull(11) ? null : c.getInt(11));
            trackable.setDuration(c.isNull(12) ? null : c.getInt(12));
            trackable.setCurrentWeight(c.isNull(13) ? null : c.getDouble(13));
            trackable.setBurnRate(c.isNull(14) ? null : c.getDouble(14));
            // user_overwrite is stored as a number. 0 gives false, any other value such as 1 gives
            // true, and NULL gives null.
            trackable.setUserOverwrite(c.isNull(15) ? null : c.getShort(15) != 0);
            trackable.setNutritionClubId(c.isNull(16) ? null : c.getString(16));
            trackable.setCurrentLong(c.isNull(17) ? null : c.getDouble(17));
            trackable.setCurrentLat(c.isNull(18) ? null : c.getDouble(18));
            trackable.setAuthorId(c.isNull(19) ? null : c.getString(19));
            trackable.setUserId(c.getString(20));
            trackable.setMeasurementDataPoint(c.isNull(21) ? null : c.getString(21));
            trackable.setMeasurementValue(c.isNull(22) ? null : c.getFloat(22));
            trackable.setMeasurementInitial(c.isNull(23) ? null : c.getFloat(23));
            trackable.setMeasurementType(c.isNull(24) ? null : c.getString(24));
            // synced has no isNull check, so it always becomes a boolean by comparing the stored
            // number with 0.
            trackable.setSynced(c.getShort(25) != 0);
            trackable.setExerciseId(c.isNull(26) ? null : c.getString(26));
            trackable.setIntensityId(c.isNull(27) ? null : c.getString(27));

            trackables.add(trackable);
        }
        c.close();
    }

    private void saveTrackables(SQLiteDatabase db) {
        for (Trackable trackable : trackables) {
            ContentValues values = new ContentValues();
            // Values are keyed by column name, so unlike the load they do not depend on column
            // position. The keys, including burnRate and intensityId, must match the names the
            // rebuilt table declares.
            values.put("id", trackable.getId());
            values.put("type", trackable.getType());
            values.put("description", trackable.getDescription());
            values.put("created_at", trackable.getCreatedAtDate());
            values.put("last_updated_at", trackable.getLastUpdatedDate());
            values.put("like_count", trackable.getLikeCount());
            values.put("current_user_liked", trackable.getCurrentUserLiked());
            values.put("comment_count", trackable.getCommentCount());
            values.put("meal_time", trackable.getMealTime());
            values.put("amount", trackable.getAmount());
            values.put("total_glasses_today", trackable.getTotalGlassesToday());
            values.put("calories_burned", trackable.getCaloriesBurned());
            values.put("duration", trackable.getDuration());
            values.put("current_weight", trackable.getCurrentWeight());
            values.put("burnRate", trackable.getBurnRate());
            values.put("user_overwrite", trackable.getUserOverwrite());
            values.put("nutrition_club_id", trackable.getNutritionClubId());
            values.put("current_long", trackable.getCurrentLong());
            values.put("current_lat", trackable.getCurrentLat());
            values.put("author_id", trackable.getAuthorId());
            values.put("user_id", trackable.getUserId());
            // loadTrackables reads no challenge or coach column. These six values are whatever the
            // getters return on a newly constructed Trackable whose setters for them were never
            // called.
            values.put("challenge_id", trackable.getChallengeId());
            values.put("coach_id", trackable.getCoachId());
            values.put("challenge_name", trackable.getChallengeName());
            values.put("challenge_start_date", trackable.getChallengeStartDate());
            values.put("challenge_end_date", trackable.getChallengeEndDate());
            values.put("challenge_participation_fee", trackable.getChallengeParticipationFee());
            values.put("measurement_datapoint_id", trackable.getMeasurementDataPoint());
            values.put("measurement_value", trackable.getMeasurementValue());
            values.put("measurement_initial", trackable.getMeasurementInitial());
            values.put("measurement_type", trackable.getMeasurementType());
            values.put("synced", trackable.getSynced());
            values.put("exercise_id", trackable.getExerciseId());
            values.put("intensityId", trackable.getIntensityId());
            // insert reports a failed row by returning -1 rather than throwing, and the loop goes
            // on to the next trackable.
            db.insert("trackables", null, values);
        }
    }
}
