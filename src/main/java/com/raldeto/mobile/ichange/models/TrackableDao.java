/*
 * Stores Trackable entities in the SQLite table "trackables" and reads them back through
 * greenDAO's AbstractDao, keyed by the String id column. Writes go through bindValues, which fills
 * a prepared statement in column order. Reads go through readEntity, which picks a concrete
 * Trackable subclass from the type column and then copies all 34 columns into it. The Properties
 * ordinals, the column order in createTable, the bind positions (ordinal plus one) and the cursor
 * offsets must stay in step. Deep loading builds one SELECT that LEFT JOINs the related nutrition
 * club, three user roles, exercise and intensity, then slices each row by the column counts of the
 * other DAOs held in the shared DaoSession.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * The key type is String, matching the TEXT primary key column 'id'; no numeric rowid is used as
 * the key.
 */
public class TrackableDao extends AbstractDao<Trackable, String> {

    /**
     * createTable, dropTable and getSelectDeep write the table name as literal SQL, so changing
     * this constant alone does not change the SQL they run.
     */
    public static final String TABLENAME = "trackables";

    /**
     * Leaves daoSession null. attachEntity would then pass null to each entity, and getSelectDeep
     * and loadCurrentDeep read other DAOs from the session, so deep loading needs the two-argument
     * constructor.
     */
    public TrackableDao(DaoConfig config) {
        super(config);
    }
    
    public TrackableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so attachEntity can hand the same session to every entity, and so the deep-load
        // code can reach the nutrition club, user, exercise and intensity DAOs.
        this.daoSession = daoSession;
    }
    private DaoSession daoSession;

    /**
     * Properties of entity Trackable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal. It must equal the column's
         * position in createTable, its bind position minus one in bindValues, and its cursor
         * offset in readEntity. For example, LikeCount has ordinal 5, is bound at position 6 and
         * is read at offset + 5. Id is the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Type = new Property(1, String.class, "type", false, "type");
        public final static Property Description = new Property(2, String.class, "description", false, "description");
        public final static Property CreatedAtDate = new Property(3, String.class, "createdAtDate", false, "created_at");
        public final static Property LastUpdatedDate = new Property(4, String.class, "lastUpdatedDate", false, "last_updated_at");
        public final static Property LikeCount = new Property(5, Integer.class, "likeCount", false, "like_count");
        public final static Property CurrentUserLiked = new Property(6, String.class, "currentUserLiked", false, "current_user_liked");
        public final static Property CommentCount = new Property(7, Integer.class, "commentCount", false, "comment_count");
        public final static Property MealTime = new Property(8, String.class, "mealTime", false, "meal_time");
        public final static Property Amount = new Property(9, Integer.class, "amount", false, "amount");
        public final static Property TotalGlassesToday = new Property(10, Integer.class, "totalGlassesToday", false, "total_glasses_today");
        public final static Property CaloriesBurned = new Property(11, Integer.class, "caloriesBurned", false, "calories_burned");
        public final static Property Duration = new Property(12, Integer.class, "duration", false, "duration");
        public final static Property CurrentWeight = new Property(13, Double.class, "currentWeight", false, "current_weight");
        public final static Property BurnRate = new Property(14, Double.class, "burnRate", false, "burnRate");
        public final static Property UserOverwrite = new Property(15, Boolean.class, "userOverwrite", false, "user_overwrite");
        public final static Property NutritionClubId = new Property(16, String.class, "nutritionClubId", false, "nutrition_club_id");
        public final static Property CurrentLong = new Property(17, Double.class, "currentLong", false, "current_long");
        public final static Property CurrentLat = new Property(18, Double.class, "currentLat", false, "current_lat");
        public final static Property AuthorId = new Property(19, String.class, "authorId", false, "author_id");
        public final static Property CoachId = new Property(20, String.class, "coachId", false, "coach_id");
        public final static Property ChallengeId = new Property(21, String.class, "challengeId", false, "challenge_id");
        public final static Property ChallengeName = new Property(22, String.class, "challengeName", false, "challenge_name");
        public final static Property ChallengeStartDate = new Property(23, String.class, "challengeStartDate", false, "challenge_start_date");
        public final static Property ChallengeEndDate = new Property(24, String.class, "challengeEndDate", false, "challenge_end_date");
        public final static Property ChallengeParticipationFee = new Property(25, Double.class, "challengeParticipationFee", false, "challenge_participation_fee");
        /**
         * The field name and the column name differ here: the field is measurementDataPoint and
         * the column is 'measurement_datapoint_id'.
         */
        public final static Property MeasurementDataPoint = new Property(26, String.class, "measurementDataPoint", false, "measurement_datapoint_id");
        public final static Property MeasurementValue = new Property(27, Float.class, "measurementValue", false, "measurement_value");
        public final static Property MeasurementInitial = new Property(28, Float.class, "measurementInitial", false, "measurement_initial");
        public final static Property MeasurementType = new Property(29, String.class, "measurementType", false, "measurement_type");
        public final static Property UserId = new Property(30, String.class, "userId", false, "user_id");
        /**
         * The primitive boolean type matches the NOT NULL 'synced' column, which is why bindValues
         * and readEntity handle this column without a null check.
         */
        public final static Property Synced = new Property(31, boolean.class, "synced", false, "synced");
        public final static Property ExerciseId = new Property(32, String.class, "exerciseId", false, "exercise_id");
        public final static Property IntensityId = new Property(33, String.class, "intensityId", false, "intensityId");
    };

    /**
     * Built on first use inside _queryUser_Trackables under a lock on this DAO, then reused for
     * every later call.
     */
    private Query<Trackable> user_TrackablesQuery;


    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the prefix turns a repeated call on an existing table into a
        // no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id, user_id and synced are declared NOT NULL. Inserting a row with a null userId,
        // or a null id, makes SQLite reject the statement.
        db.execSQL("CREATE TABLE " + constraint + "'trackables' (" + //
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'type' TEXT," + // 1: type
                "'description' TEXT," + // 2: description
                "'created_at' TEXT," + // 3: createdAtDate
                "'last_updated_at' TEXT," + // 4: lastUpdatedDate
                "'like_count' INTEGER," + // 5: likeCount
                "'current_user_liked' TEXT," + // 6: currentUserLiked
                "'comment_count' INTEGER," + // 7: commentCount
                "'meal_time' TEXT," + // 8: mealTime
                "'amount' INTEGER," + // 9: amount
                "'total_glasses_today' INTEGER," + // 10: totalGlassesToday
                "'calories_burned' INTEGER," + // 11: caloriesBurned
                "'duration' INTEGER," + // 12: duration
                "'current_weight' REAL," + // 13: currentWeight
                "'burnRate' REAL," + // 14: burnRate
                "'user_overwrite' INTEGER," + // 15: userOverwrite
                "'nutrition_club_id' TEXT," + // 16: nutritionClubId
                "'current_long' REAL," + // 17: currentLong
                "'current_lat' REAL," + // 18: currentLat
                "'author_id' TEXT," + // 19: authorId
                "'coach_id' TEXT," + // 20: coachId
                "'challenge_id' TEXT," + // 21: challengeId
                "'challenge_name' TEXT," + // 22: challengeName
                "'challenge_start_date' TEXT," + // 23: challengeStartDate
                "'challenge_end_date' TEXT," + // 24: challengeEndDate
                "'challenge_participation_fee' REAL," + // 25: challengeParticipationFee
                "'measurement_datapoint_id' TEXT," + // 26: measurementDataPoint
                "'measurement_value' REAL," + // 27: measurementValue
                "'measurement_initial' REAL," + // 28: measurementInitial
                "'measurement_type' TEXT," + // 29: measurementType
                "'user_id' TEXT NOT NULL ," + // 30: userId
                "'synced' INTEGER NOT NULL ," + // 31: synced
                "'exercise_id' TEXT," + // 32: exerciseId
                "'intensityId' TEXT);"); // 33: intensityId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false and the table is absent, execSQL throws an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'trackables'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Trackable entity) {
        // AbstractDao reuses prepared statements. Without this call, any slot skipped below for a
        // null value would keep the previous entity's value instead of becoming SQL NULL.
        stmt.clearBindings();
 
        // Each nullable field is bound only when it is non-null; a skipped slot stays NULL after
        // clearBindings. Positions are the Properties ordinal plus one, so id goes to 1.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String createdAtDate = entity.getCreatedAtDate();
        if (createdAtDate != null) {
            stmt.bindString(4, createdAtDate);
        }
 
        String lastUpdatedDate = entity.getLastUpdatedDate();
        if (lastUpdatedDate != null) {
            stmt.bindString(5, lastUpdatedDate);
        }
 
        Integer likeCount = entity.getLikeCount();
        if (likeCount != null) {
            // The Integer is unboxed and widened to long for bindLong; readEntity narrows it back
            // with getInt.
            stmt.bindLong(6, likeCount);
        }
 
        String currentUserLiked = entity.getCurrentUserLiked();
        if (currentUserLiked != null) {
            stmt.bindString(7, currentUserLiked);
        }
 
        Integer commentCount = entity.getCommentCount();
        if (commentCount != null) {
            stmt.bindLong(8, commentCount);
        }
 
        String mealTime = entity.getMealTime();
        if (mealTime != null) {
            stmt.bindString(9, mealTime);
        }
 
        Integer amount = entity.getAmount();
        if (amount != null) {
            stmt.bindLong(10, amount);
        }
 
        Integer totalGlassesToday = entity.getTotalGlassesToday();
        if (totalGlassesToday != null) {
            stmt.bindLong(11, totalGlassesToday);
        }
 
        Integer caloriesBurned = entity.getCaloriesBurned();
        if (caloriesBurned != null) {
            stmt.bindLong(12, caloriesBurned);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(13, duration);
        }
 
        Double currentWeight = entity.getCurrentWeight();
        if (currentWeight != null) {
            stmt.bindDouble(14, currentWeight);
        }
 
        Double burnRate = entity.getBurnRate();
        if (burnRate != null) {
            stmt.bindDouble(15, burnRate);
        }
 
        Boolean userOverwrite = entity.getUserOverwrite();
        if (userOverwrite != null) {
            // A Boolean is stored as 1 or 0 in an INTEGER column. readEntity turns it back with
            // getShort != 0, and a null stays NULL.
            stmt.bindLong(16, userOverwrite ? 1L: 0L);
        }
 
        String nutritionClubId = entity.getNutritionClubId();
        if (nutritionClubId != null) {
            stmt.bindString(17, nutritionClubId);
        }
 
        Double currentLong = entity.getCurrentLong();
        if (currentLong != null) {
            stmt.bindDouble(18, currentLong);
        }
 
        Double currentLat = entity.getCurrentLat();
        if (currentLat != null) {
            stmt.bindDouble(19, currentLat);
        }
 
        String authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindString(20, authorId);
        }
 
        String coachId = entity.getCoachId();
        if (coachId != null) {
            stmt.bindString(21, coachId);
        }
 
        String challengeId = entity.getChallengeId();
        if (challengeId != null) {
            stmt.bindString(22, challengeId);
        }
 
        String challengeName = entity.getChallengeName();
        if (challengeName != null) {
            stmt.bindString(23, challengeName);
        }
 
        String challengeStartDate = entity.getChallengeStartDate();
        if (challengeStartDate != null) {
            stmt.bindString(24, challengeStartDate);
        }
 
        String challengeEndDate = entity.getChallengeEndDate();
        if (challengeEndDate != null) {
            stmt.bindString(25, challengeEndDate);
        }
 
        Double challengeParticipationFee = entity.getChallengeParticipationFee();
        if (challengeParticipationFee != null) {
            stmt.bindDouble(26, challengeParticipationFee);
        }
 
        String measurementDataPoint = entity.getMeasurementDataPoint();
        if (measurementDataPoint != null) {
            stmt.bindString(27, measurementDataPoint);
        }
 
        Float measurementValue = entity.getMeasurementValue();
        if (measurementValue != null) {
            // The Float is widened to double for the REAL column; readEntity reads it back with
            // getFloat.
            stmt.bindDouble(28, measurementValue);
        }
 
        Float measurementInitial = entity.getMeasurementInitial();
        if (measurementInitial != null) {
            stmt.bindDouble(29, measurementInitial);
        }
 
        String measurementType = entity.getMeasurementType();
        if (measurementType != null) {
            stmt.bindString(30, measurementType);
        }
        // userId and synced are bound without a null check, matching their NOT NULL columns.
        // Android's bindString throws IllegalArgumentException when passed null.
        stmt.bindString(31, entity.getUserId());
        stmt.bindLong(32, entity.getSynced() ? 1L: 0L);
 
        String exerciseId = entity.getExerciseId();
        if (exerciseId != null) {
            stmt.bindString(33, exerciseId);
        }
 
        String intensityId = entity.getIntensityId();
        if (intensityId != null) {
            stmt.bindString(34, intensityId);
        }
    }

    @Override
    protected void attachEntity(Trackable entity) {
        // The base class handles identity-scope attachment first; the entity then gets this DAO's
        // session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset, and it is null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    @Override
    public Trackable readEntity(Cursor cursor, int offset) {
        Trackable trackable;

        // Enum.valueOf throws NullPointerException for a NULL type column and
        // IllegalArgumentException for a name matching no TrackableType constant.
        TrackableType type = TrackableType.valueOf(cursor.getString(offset + 1));
        // The stored type name decides the runtime class. For example, a row whose type is "Water"
        // becomes a WaterTrackable. Every subclass then gets the same 34 setters below, whatever
        // its kind.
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
          case ChallengeParticipation:
              trackable = new ChallengeParticipationTrackable();
              break;
          case ChallengeCoach:
              trackable = new ChallengeCoachTrackable();
              break;
          default:
              trackable = null;
              break;
        }

        // offset is the cursor index of this entity's first column. Nullable columns are tested
        // with isNull first because getInt or getDouble on NULL would give 0 rather than null.
        trackable.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        trackable.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        trackable.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        trackable.setCreatedAtDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        trackable.setLastUpdatedDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        trackable.setLikeCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        trackable.setCurrentUserLiked(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        trackable.setCommentCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        trackable.setMealTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        trackable.setAmount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        trackable.setTotalGlassesToday(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        trackable.setCaloriesBurned(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        trackable.setDuration(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        trackable.setCurrentWeight(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        trackable.setBurnRate(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        // Three states: NULL reads as null, 0 as false, and any other number as true.
        trackable.setUserOverwrite(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        trackable.setNutritionClubId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        trackable.setCurrentLong(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        trackable.setCurrentLat(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        trackable.setAuthorId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        trackable.setCoachId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        trackable.setChallengeId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        trackable.setChallengeName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        trackable.setChallengeStartDate(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        trackable.setChallengeEndDate(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        trackable.setChallengeParticipationFee(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        trackable.setMeasurementDataPoint(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        trackable.setMeasurementValue(cursor.isNull(offset + 27) ? null : cursor.getFloat(offset + 27));
        trackable.setMeasurementInitial(cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28));
        trackable.setMeasurementType(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // No isNull check here because user_id and synced are NOT NULL; synced is true for any
        // nonzero value.
        trackable.setUserId(cursor.getString(offset + 30));
        trackable.setSynced(cursor.getShort(offset + 31) != 0);
        trackable.setExerciseId(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        trackable.setIntensityId(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        return trackable;
    }
    
    @Override
    public void readEntity(Cursor cursor, Trackable trackable, int offset) {
        // Overwrites every field of an existing instance in place. Unlike the factory version
        // above, it keeps the instance's class even if the type column now names another kind.
        trackable.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        trackable.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        trackable.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        trackable.setCreatedAtDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        trackable.setLastUpdatedDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        trackable.setLikeCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        trackable.setCurrentUserLiked(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        trackable.setCommentCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        trackable.setMealTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        trackable.setAmount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        trackable.setTotalGlassesToday(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        trackable.setCaloriesBurned(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        trackable.setDuration(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        trackable.setCurrentWeight(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        trackable.setBurnRate(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        trackable.setUserOverwrite(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        trackable.setNutritionClubId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        trackable.setCurrentLong(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        trackable.setCurrentLat(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        trackable.setAuthorId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        trackable.setCoachId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        trackable.setChallengeId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        trackable.setChallengeName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        trackable.setChallengeStartDate(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        trackable.setChallengeEndDate(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        trackable.setChallengeParticipationFee(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        trackable.setMeasurementDataPoint(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        trackable.setMeasurementValue(cursor.isNull(offset + 27) ? null : cursor.getFloat(offset + 27));
        trackable.setMeasurementInitial(cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28));
        trackable.setMeasurementType(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        trackable.setUserId(cursor.getString(offset + 30));
        trackable.setSynced(cursor.getShort(offset + 31) != 0);
        trackable.setExerciseId(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        trackable.setIntensityId(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }
    
    @Override
    protected String updateKeyAfterInsert(Trackable entity, long rowId) {
        // The primary key is the entity's own TEXT id, so the SQLite rowId returned by the insert
        // is ignored and the id is returned unchanged.
        return entity.getId();
    }
      
    @Override
    public String getKey(Trackable entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run updates and in-place refreshes for this entity.
        return true;
    }
    
    /** Internal query to resolve the "trackables" to-many relationship of User. */
    public List<Trackable> _queryUser_Trackables(String userId) {
        // Only the creation of the shared query is synchronized. The eq(null) value is a
        // placeholder for parameter 0, which is filled per call below.
        synchronized (this) {
            if (user_TrackablesQuery == null) {
                QueryBuilder<Trackable> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserId.eq(null));
                user_TrackablesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting the userId
        // parameter does not clash with other threads using the cached query.
        Query<Trackable> query = user_TrackablesQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

    /**
     * Cached SELECT ... FROM ... LEFT JOIN prefix, built once by getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The alias order T, T0 to T5 sets the order of column blocks in each result row, and
            // loadCurrentDeep must read the blocks in this same order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getNutritionClubDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getExerciseDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getIntensityDao().getAllColumns());
            // LEFT JOIN keeps trackables with no related row; the joined block then comes back all
            // NULL. The users table is joined three times under separate aliases for author, coach
            // and owner.
            builder.append(" FROM trackables T");
            builder.append(" LEFT JOIN nutrition_clubs T0 ON T.'nutrition_club_id'=T0.'nutrition_club_id'");
            builder.append(" LEFT JOIN users T1 ON T.'author_id'=T1.'id'");
            builder.append(" LEFT JOIN users T2 ON T.'coach_id'=T2.'id'");
            builder.append(" LEFT JOIN users T3 ON T.'user_id'=T3.'id'");
            builder.append(" LEFT JOIN exercise T4 ON T.'exercise_id'=T4.'id'");
            builder.append(" LEFT JOIN intensities T5 ON T.'intensityId'=T5.'id'");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
      
    protected Trackable loadCurrentDeep(Cursor cursor, boolean lock) {
        // The trackable's own columns start at 0, and offset then moves past each joined block in
        // getSelectDeep's order. For example, the author block starts at 34 plus the nutrition
        // club DAO's column count.
        Trackable entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // loadCurrentOther yields null when the joined row's key columns are NULL, which is what a
        // LEFT JOIN with no match returns.
        NutritionClub nutritionClub = loadCurrentOther(daoSession.getNutritionClubDao(), cursor, offset);
        entity.setNutritionClub(nutritionClub);
        offset += daoSession.getNutritionClubDao().getAllColumns().length;

        User author = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setAuthor(author);
        offset += daoSession.getUserDao().getAllColumns().length;

        User coach = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setCoach(coach);
        offset += daoSession.getUserDao().getAllColumns().length;

        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
         // Unlike the other relations, the owner is only set when the join matched, so a missing
         // user row leaves whatever user the entity already holds.
         if(user != null) {
            entity.setUser(user);
        }
        offset += daoSession.getUserDao().getAllColumns().length;

        Exercise exercise = loadCurrentOther(daoSession.getExerciseDao(), cursor, offset);
        entity.setExercise(exercise);
        offset += daoSession.getExerciseDao().getAllColumns().length;

        Intensity intensity = loadCurrentOther(daoSession.getIntensityDao(), cursor, offset);
        entity.setIntensity(intensity);

        return entity;    
    }

    public Trackable loadDeep(Long key) {
        // Throws unless the table has exactly one primary key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary key comparison with a ? placeholder on alias T, giving "WHERE
        // T.'id'=?".
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound as text, so 42L is sent as "42" and compared with the TEXT id column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. More than one row means the key was not unique and raises
            // IllegalStateException with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this is a single row and no outer identity-scope lock is held.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the empty result and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Trackable objects. */
    public List<Trackable> loadAllDeepFromCursor(Cursor cursor) {
        // Presizing uses the row count, so the list does not grow while rows are read.
        int count = cursor.getCount();
        List<Trackable> list = new ArrayList<Trackable>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count rows, so
            // each row loads with lock false. The finally block releases the lock even if a row
            // fails to load.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));                    
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor after reading, even if loading a row throws.
     */
    protected List<Trackable> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Trackable> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the SELECT prefix, so it must include the WHERE
        // keyword and alias-qualified columns, for example "WHERE T.'user_id'=?". Several joined
        // tables share column names such as 'id', so unqualified names can be ambiguous.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
