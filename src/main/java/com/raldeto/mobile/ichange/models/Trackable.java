/*
 * Holds one tracked user activity as a greenDAO entity that Jackson also reads from and writes to
 * JSON, with one flat set of columns covering meals, water, workouts, measurements and challenges.
 * Once __setDaoSession attaches a session, the to-one getters lazily load the related User,
 * Exercise, Intensity and NutritionClub by their stored ids and cache each object with the key it
 * was loaded for. The to-many getters query tags, comments, likes, mentions and images once and
 * keep the list until the matching reset call. A detached instance either throws DaoException or
 * falls back to an empty or null value, depending on the getter. Mentions and the description
 * together produce a cached client-side text, which setDescription clears.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.DaoException;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldeto.mobile.ichange.activities.feed.templates.FeedItemTemplate;
import com.raldeto.mobile.ichange.data.store.MentionHelper;
import com.raldeto.mobile.ichange.models.mentions.IMentionable;
import com.raldeto.mobile.ichange.models.mentions.Mention;
import com.raldeto.mobile.ichange.models.mentions.MentionDao;
import com.raldeto.mobile.ichange.models.mentions.MentionList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents user activity captured by the app.  This entity can refer to a different number of
 * data inputs captured by the user which include Meals, Workouts, Measurements among others.
 */
@JsonIgnoreProperties(value = {"myDao", "daoSession", "user__resolvedKey", "author__resolvedKey"
        , "synced", "exercise", "exercise__resolvedKey", "trackableTags", "likes", "comments", "attachedImages"},
        ignoreUnknown = true)
public class Trackable extends ITrackable implements IMentionable {
	
    // Server id; it is also the key passed to every to-many query, so it must be set before those
    // getters run on an attached entity.
    private String id;
    // Mapped to the JSON key _type; getTrackableType parses this string into a TrackableType.
    @JsonProperty("_type")
    private String type;
    private String description;
    private String createdAtDate;
    private String lastUpdatedDate;
    // likeCount, commentCount, duration and caloriesBurned start at 0 in the two short
    // constructors, but the full constructor takes them as given, nulls included.
    private Integer likeCount;

    private String currentUserLiked;

    private Integer commentCount;

    @JsonProperty("meal_time")
    private String mealTime;
    private Integer amount;
    @JsonProperty("total_glasses_today")
    private Integer totalGlassesToday;
    @JsonProperty("calories_burned")
    private Integer caloriesBurned;
    private Integer duration;

    @JsonProperty("current_weight")
    private Double currentWeight;
    @JsonProperty("burn_rate")
    private Double burnRate;
    @JsonProperty("user_overwrite")
    private Boolean userOverwrite;
    @JsonProperty("nutritionClubId")
    private String nutritionClubId;

    @JsonProperty("longitude")
    private Double currentLong;
    @JsonProperty("latitude")
    private Double currentLat;

    @JsonProperty("author_id")
    private String authorId;
    @JsonProperty("coach_id")
    private String coachId;

    private String challengeId;
    private String challengeName;
    private String challengeStartDate;
    private String challengeEndDate;
    private Double challengeParticipationFee;

    // measurement_id, measurement_value and measurement_type are the columns getDataPoint builds
    // its DataPoint from and setDataPoint writes back to.
    @JsonProperty("measurement_id")
    private String measurementDataPoint;
    @JsonProperty("measurement_value")
    private Float measurementValue;
    @JsonProperty("measurement_initial")
    private Float measurementInitial;
    @JsonProperty("measurement_type")
    private String measurementType;

    @JsonProperty("user_id")
    private String userId;
    // synced is among the class's ignored JSON properties, so it changes only through the full
    // constructor or setSynced.
    private boolean synced;

    @JsonProperty("exercise_name")
    private String exerciseId;

    @JsonProperty("intensity")
    private String intensityId;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient TrackableDao myDao;

    // Each __resolvedKey holds the id its related object was loaded or set for; a getter reloads
    // when the key is null or is not the same String object as the current id field.
    private String exercise__resolvedKey;
    private String intensity__resolvedKey;
    private String author__resolvedKey;
    private String coach__resolvedKey;
    private String user__resolvedKey;
    private String nutritionClub__resolvedKey;

    @JsonIgnore
    private NutritionClub nutritionClub;

    // Relation caches filled by the lazy getters below; exercise, trackableTags, likes, comments
    // and attachedImages are listed as ignored JSON properties.
    private Exercise exercise;
    private List<AttachedImage> attachedImages;
    private List<TrackableTag> trackableTags;

    // Exchanged with JSON as mentions_attributes, while mentions that arrive as a map come in
    // through setMentions.
    @JsonProperty("mentions_attributes")
    private List<Mention> mentionList;

    /**
     * Client-side representation of the description with the mentions resolved. It is cleared
     * whenever the description changes and rebuilt on demand.
     */
    @JsonIgnore
    private String clientContent;

    private User user;
    private User coach;
    private User author;
    private Intensity intensity;
    private List<Like> likes;
    private List<Comment> comments;

    // Cached view of the measurement columns, built once by getDataPoint or replaced by
    // setDataPoint.
    @JsonIgnore
    private DataPoint dataPoint;

    // Zeroes the four counters; every other field, id included, stays null.
    public Trackable() {
        this.duration = 0;
        this.caloriesBurned = 0;
        this.commentCount = 0;
        this.likeCount = 0;
    }

    public Trackable(String id) {
        this.id = id;
        this.duration = 0;
        this.caloriesBurned = 0;
        this.commentCount = 0;
        this.likeCount = 0;
    }

    // Full-row constructor: it copies each argument as is and does not apply the zero defaults of
    // the short constructors.
    public Trackable(String id, String type, String description, String createdAtDate,
                     String lastUpdatedDate, Integer likeCount, String currentUserLiked, Integer commentCount, String mealTime,
                     Integer amount, Integer totalGlassesToday, Integer caloriesBurned, Integer duration,
                     Double currentWeight, Double burnRate, Boolean userOverwrite, String nutritionClubId,
                     Double currentLong, Double currentLat, String authorId, String coachId,
                     String challengeId, String challengeName, String challengeStartDate, String challengeEndDate, Double challengeParticipationFee,
                     String measurementDataPoint, Float measurementValue, Float measurementInitial, String measurementType,
                     String userId, boolean synced, String exerciseId, String intensityId) {
        this.id = id;
        this.type = type;
        this.description = description;
        this.createdAtDate = createdAtDate;
        this.lastUpdatedDate = lastUpdatedDate;
        this.likeCount = likeCount;
        this.currentUserLiked = currentUserLiked;
        this.commentCount = commentCount;
        this.mealTime = mealTime;
        this.amount = amount;
        this.totalGlassesToday = totalGlassesToday;
        this.caloriesBurned = caloriesBurned;
        this.duration = duration;
        this.currentWeight = currentWeight;
        this.burnRate = burnRate;
        this.userOverwrite = userOverwrite;
        this.nutritionClubId = nutritionClubId;
        this.currentLong = currentLong;
        this.currentLat = currentLat;
        this.authorId = authorId;
        this.coachId = coachId;
        this.challengeId = challengeId;
        this.challengeName = challengeName;
        this.challengeStartDate = challengeStartDate;
        this.challengeEndDate = challengeEndDate;
        this.challengeParticipationFee = challengeParticipationFee;
        this.measurementDataPoint = measurementDataPoint;
        this.measurementValue = measurementValue;
        this.measurementInitial = measurementInitial;
        this.measurementType = measurementType;
        this.userId = userId;
        this.synced = synced;
        this.exerciseId = exerciseId;
        this.intensityId = intensityId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Keeps the session for relation lookups and derives this entity's own DAO from it;
        // passing null detaches both, after which delete, update, refresh and the throwing getters
        // raise DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTrackableDao() : null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
        // Clearing the cached mention-resolved text makes getClientContent rebuild it from the new
        // description on its next call.
        this.clientContent = null;
    }

    @Override
    public String getCreatedAtDate() {
        return createdAtDate;
    }

    @Override
    public void setCreatedAtDate(String createdAtDate) {
        this.createdAtDate = createdAtDate;
    }

    @Override
    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    @Override
    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    @JsonIgnore
    public Integer getLikeCount() {
        return likeCount;
    }

    // The getter is ignored while the setter carries like_count, so Jackson reads this count from
    // JSON but leaves it out when writing; the same split holds for already_liked, comment_count,
    // author_id, coach_id and the challenge fields.
    @JsonProperty("like_count")
    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    @JsonIgnore
    public String getCurrentUserLiked() {
        return currentUserLiked;
    }

    @JsonProperty("already_liked")
    public void setCurrentUserLiked(String currentUserLiked) {
        this.currentUserLiked = currentUserLiked;
    }

    @JsonIgnore
    public Integer getCommentCount() {
        return commentCount;
    }

    @JsonProperty("comment_count")
    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public String getMealTime() {
        return mealTime;
    }

    public void setMealTime(String mealTime) {
        this.mealTime = mealTime;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    @JsonIgnore
    public Integer getTotalGlassesToday() {
        return totalGlassesToday;
    }

    public void setTotalGlassesToday(Integer totalGlassesToday) {
        this.totalGlassesToday = totalGlassesToday;
    }

    public Integer getCaloriesBurned() {
        return caloriesBurned;
    }

    public void setCaloriesBurned(Integer caloriesBurned) {
        this.caloriesBurned = caloriesBurned;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Double getCurrentWeight() {
        return currentWeight;
    }

    public void setCurrentWeight(Double currentWeight) {
        this.currentWeight = currentWeight;
    }

    public Double getBurnRate() {
        return burnRate;
    }

    public void setBurnRate(Double burnRate) {
        this.burnRate = burnRate;
    }

    public Boolean getUserOverwrite() {
        return userOverwrite;
    }

    public void setUserOverwrite(Boolean userOverwrite) {this.userOverwrite = userOverwrite;}

    public String getNutritionClubId() {
        return this.nutritionClubId;
    }

    public void setNutritionClubId(String nutritionClubId) {
        this.nutritionClubId = nutritionClubId;
    }

    public Double getCurrentLong() {
        return currentLong;
    }

    public void setCurrentLong(Double currentLong) {
        this.currentLong = currentLong;
    }

    public Double getCurrentLat() {
        return currentLat;
    }

    public void setCurrentLat(Double currentLat) {
        this.currentLat = currentLat;
    }

    @JsonIgnore
    public String getAuthorId() {
        return authorId;
    }

    @JsonProperty("author_id")
    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    @JsonIgnore
    public String getCoachId() {
        return coachId;
    }

    @JsonProperty("coach_id")
    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    @JsonIgnore
    public String getChallengeId() {
        return challengeId;
    }

    // Challenge data arrives under the generic JSON keys challenge_id, name, start_date, end_date
    // and participation_fee.
    @JsonProperty("challenge_id")
    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    @JsonIgnore
    public String getChallengeName() {
        return challengeName;
    }

    @JsonProperty("name")
    public void setChallengeName(String challengeName) {
        this.challengeName = challengeName;
    }

    @JsonIgnore
    public String getChallengeStartDate() {
        return challengeStartDate;
    }

    @JsonProperty("start_date")
    public void setChallengeStartDate(String challengeStartDate) {
        this.challengeStartDate = challengeStartDate;
    }

    @JsonIgnore
    public String getChallengeEndDate() {
        return challengeEndDate;
    }

    @JsonProperty("end_date")
    public void setChallengeEndDate(String challengeEndDate) {
        this.challengeEndDate = challengeEndDate;
    }

    @JsonIgnore
    public Double getChallengeParticipationFee() {
        return challengeParticipationFee;
    }

    @JsonProperty("participation_fee")
    public void setChallengeParticipationFee(Double challengeParticipationFee) {
        this.challengeParticipationFee = challengeParticipationFee;
    }

    public String getMeasurementDataPoint() {
        return measurementDataPoint;
    }

    public void setMeasurementDataPoint(String measurementDataPoint) {
        this.measurementDataPoint = measurementDataPoint;
    }

    public Float getMeasurementValue() {
        return measurementValue;
    }

    public void setMeasurementValue(Float measurementValue) {
        this.measurementValue = measurementValue;
    }

    public Float getMeasurementInitial() {
        return measurementInitial;
    }

    public void setMeasurementInitial(Float measurementInitial) {
        this.measurementInitial = measurementInitial;
    }

    public String getMeasurementType() {
        return measurementType;
    }

    public void setMeasurementType(String measurementType) {
        this.measurementType = measurementType;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean getSynced() {
        return synced;
    }

    @Override
    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getIntensityId() {
        return intensityId;
    }

    public void setIntensityId(String intensityId) {
        this.intensityId = intensityId;
    }

    public NutritionClub getNutritionClub() {
        // The load runs outside the lock and only the paired assignment of object and key is
        // synchronized. For example, after a load for id a followed by setNutritionClubId with id
        // b, the keys differ and the club is loaded again for b.
        String __key = this.nutritionClubId;
        if (nutritionClub__resolvedKey == null || nutritionClub__resolvedKey != __key) {
            if (daoSession == null) {
                // Reached only when the cache does not match; a matching cache is returned even
                // while detached.
                throw new DaoException("Entity is detached from DAO context");
            }
            NutritionClubDao targetDao = daoSession.getNutritionClubDao();
            NutritionClub nutritionClubNew = targetDao.load(__key);
            synchronized (this) {
                nutritionClub = nutritionClubNew;
            	nutritionClub__resolvedKey = __key;
            }
        }
        return nutritionClub;
    }

    public void setNutritionClub(NutritionClub nutritionClub) {
        synchronized (this) {
            this.nutritionClub = nutritionClub;
            // The id and resolved key are written together, so for a non-null club the next
            // getNutritionClub returns this object without a database load; null clears the id as
            // well.
            nutritionClubId = nutritionClub == null ? null : nutritionClub.getNutritionClubId();
            nutritionClub__resolvedKey = nutritionClubId;
        }
    }

    @JsonIgnore
    public User getAuthor() {
        String __key = this.authorId;
        // Same lazy lookup as getNutritionClub, keyed by authorId against the user table.
        if (author__resolvedKey == null || author__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User authorNew = targetDao.load(__key);
            synchronized (this) {
                author = authorNew;
            	author__resolvedKey = __key;
            }
        }
        return author;
    }

    @JsonProperty("author")
    public void setAuthor(User author) {
        synchronized (this) {
            this.author = author;
            authorId = author == null ? null : author.getId();
            author__resolvedKey = authorId;
        }
    }

    @JsonIgnore
    public User getCoach() {
        String __key = this.coachId;
        // Same lazy lookup keyed by coachId against the user table.
        if (coach__resolvedKey == null || coach__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User coachNew = targetDao.load(__key);
            synchronized (this) {
                coach = coachNew;
            	coach__resolvedKey = __key;
            }
        }
        return coach;
    }

    @JsonProperty("coach")
    public void setCoach(User coach) {
        synchronized (this) {
            this.coach = coach;
            coachId = coach == null ? null : coach.getId();
            coach__resolvedKey = coachId;
        }
    }

    @Override
    @JsonIgnore
    public User getUser() {
        String __key = this.userId;
        // Same lazy lookup keyed by userId; setUser keeps this key non-null when used.
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    @Override
    @JsonProperty("user")
    public void setUser(User user) {
        // userId is treated as mandatory: null is rejected before any field changes, so a failed
        // call leaves user, userId and the resolved key as they were.
        if (user == null) {
            throw new DaoException("To-one property 'userId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.user = user;
            userId = user.getId();
            user__resolvedKey = userId;
        }
    }

    public Exercise getExercise() {
        String __key = this.exerciseId;
        // Same lazy lookup keyed by exerciseId against the exercise table.
        if (exercise__resolvedKey == null || exercise__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExerciseDao targetDao = daoSession.getExerciseDao();
            Exercise exerciseNew = targetDao.load(__key);
            synchronized (this) {
                exercise = exerciseNew;
                exercise__resolvedKey = __key;
            }
        }
        return exercise;
    }

    public void setExercise(Exercise exercise) {
        synchronized (this) {
            this.exercise = exercise;
            exerciseId = exercise == null ? null : exercise.getId();
            exercise__resolvedKey = exerciseId;
        }
    }

    @JsonIgnore
    public Intensity getIntensity() {
        String __key = this.intensityId;
        if (intensity__resolvedKey == null || intensity__resolvedKey != __key) {
            // Unlike the other to-one getters, a detached entity with a stale cache gets null here
            // instead of an exception, and nothing is cached, so the next call after attaching
            // loads the intensity.
            if (daoSession == null) {
                return null;
            }
            IntensityDao targetDao = daoSession.getIntensityDao();
            Intensity intensityNew = targetDao.load(__key);
            synchronized (this) {
                intensity = intensityNew;
                intensity__resolvedKey = __key;
            }
        }
        return intensity;
    }

    public void setIntensity(Intensity intensity) {
        synchronized (this) {
            this.intensity = intensity;
            intensityId = intensity == null ? null : intensity.getId();
            intensity__resolvedKey = intensityId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<TrackableTag> getTrackableTags() {
        // Queries by this entity's id only while the list is null; the check is repeated inside
        // the lock, so a list stored by another thread during the query wins and this result is
        // dropped.
        if (trackableTags == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TrackableTagDao targetDao = daoSession.getTrackableTagDao();
            List<TrackableTag> trackableTagsNew = targetDao
                    ._queryTrackable_TrackableTags(id);
            synchronized (this) {
                if (trackableTags == null) {
                    trackableTags = trackableTagsNew;
                }
            }
        }
        return trackableTags;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTrackableTags() {
        // The next getTrackableTags call queries again and therefore needs an attached session.
        trackableTags = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    @JsonIgnore
    public List<Comment> getComments() {
        // Same query-once pattern as getTrackableTags, keyed by id against the comment table;
        // detached access throws.
        if (comments == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CommentDao targetDao = daoSession.getCommentDao();
            List<Comment> commentsNew = targetDao._queryTrackable_Comments(id);
            synchronized (this) {
                if (comments == null) {
                    comments = commentsNew;
                }
            }
        }
        return comments;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetComments() {
        comments = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    @JsonIgnore
    public List<Like> getLikes() {
        // Same query-once pattern for likes; detached access throws.
        if (likes == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LikeDao targetDao = daoSession.getLikeDao();
            List<Like> likesNew = targetDao._queryTrackable_Likes(id);
            synchronized (this) {
                if (likes == null) {
                    likes = likesNew;
                }
            }
        }
        return likes;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetLikes() {
        likes = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<Mention> getMentionList() {
        if (mentionList == null) {
            // When detached, getMentions stores an empty list; mentionList is then non-null, so
            // later calls return that list even after a session is attached, until
            // resetMentionList clears it.
            if (daoSession == null) {
                return getMentions();
            }
            MentionDao targetDao = daoSession.getMentionDao();
            List<Mention> mentionListNew = targetDao._queryTrackable_MentionList(id);
            synchronized (this) {
                if (mentionList == null) {
                    mentionList = mentionListNew;
                }
            }
        }
        return mentionList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetMentionList() {
        mentionList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    @Override
    public List<AttachedImage> getAttachedImages() {
        if (attachedImages == null) {
            // A detached entity gets a stored empty list rather than an exception, and that list
            // stays in place until resetAttachedImages clears it.
            if (daoSession == null) {
                attachedImages = new ArrayList<>();
                return attachedImages;
            }
            AttachedImageDao targetDao = daoSession.getAttachedImageDao();
            List<AttachedImage> attachedImagesNew = targetDao
                    ._queryTrackable_AttachedImages(id);
            synchronized (this) {
                if (attachedImages == null) {
                    attachedImages = attachedImagesNew;
                }
            }
        }
        return attachedImages;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetAttachedImages() {
        attachedImages = null;
    }

    /**
     * Deletes this entity through its DAO. Entity must be attached to an entity context.
     */
    @Override
    public void delete() {
        // myDao is set only through __setDaoSession, so without a session delete, update and
        // refresh throw rather than touch the database.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Updates this entity through its DAO. Entity must be attached to an entity context.
     */
    @Override
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Reloads this entity through its DAO. Entity must be attached to an entity context.
     */
    @Override
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    // Replaces the list without touching clientContent, so text built from the old mentions stays
    // cached until setDescription or setMentions rebuilds it.
    public void setMentionList(List<Mention> newMentionList) {
        this.mentionList = newMentionList;
    }

    @JsonIgnore
    private List<Mention> getMentions() {
        // Lazily creates and stores an empty list, so the caller always gets a non-null list.
        if (this.mentionList == null) {
            this.mentionList = new ArrayList<>();
        }
        return this.mentionList;
    }

    @JsonProperty("mentions")
    public void setMentions(MentionList mentions) {

        // mentions must be non-null. Each map entry becomes one Mention tied to this entity's id,
        // in the map's iteration order, so a two-entry map gives a two-element list; a null or
        // empty map leaves the current mentionList untouched.
        Map<String, String> mentionMap = mentions.getMentions();
        List<Mention> newMentionList = new ArrayList<>();

        if (mentionMap != null && mentionMap.size() != 0) {
            for (Map.Entry<String, String> entry : mentionMap.entrySet()) {
                newMentionList.add(new Mention(null, entry.getKey(), entry.getValue(), this.getId(), null));
            }

            this.setMentionList(newMentionList);
        }

        // Runs even when the map was empty, so clientContent is rebuilt from whatever list is
        // current; with an empty description the previous value is kept.
        initializeClientContent();
    }

    @JsonIgnore
    @Override
    public String getMentionableUserId(String username) {
        // Linear scan returning the id of the first mention whose username matches exactly and
        // case-sensitively; null when nothing matches. A null argument or a mention with a null
        // username makes compareTo throw NullPointerException.
        List<Mention> list = getMentionList();
        if (list != null) {
            for (Mention item: list) {
                if (item.getMentionedUsername().compareTo(username) == 0)
                    return item.getMentionedUserId();
            }
        }

        return null;
    }

    @JsonIgnore
    @Override
    public String getMentionableUsername(String userId) {
        // Reverse lookup of getMentionableUserId: first exact userId match wins, null when none
        // matches.
        List<Mention> list = getMentionList();
        if (list != null) {
            for (Mention item: list) {
                if (item.getMentionedUserId().compareTo(userId) == 0)
                    return item.getMentionedUsername();
            }
        }

        return null;
    }

    @JsonIgnore
    @Override
    public String getClientContent() {
        // Built lazily; when the description is empty nothing is set, so this returns null and
        // tries again on each call.
        if (clientContent == null) {
            initializeClientContent();
        }
        return clientContent;
    }

    @Override
    public void initializeClientContent() {
        if (!TextUtils.isEmpty(getDescription())){
            // MentionHelper substitutes usernames into the description using the current mention
            // list, which getMentionList may load or create first.
            setClientContent(MentionHelper.getInstance().replaceMentionsWithUsernames(getDescription(), getMentionList()));
        }
    }

    @Override
    public void setClientContent(String clientContent) {
        this.clientContent = clientContent;
    }

    @Override
    public List<Tag> getTags() {
        // Tags for this type come through trackable tags instead, so callers of getTags receive
        // null.
        return null;
    }

    @Override
    public void setTags(List<Tag> tags) {
        // this type does not provide tag
    }

    @Override
    public List<String> getTagIChangeIds() {
        // Needs an attached session or getTrackableTags throws; returns the tag ids in list order,
        // and an empty list when there are no tags.
        List<TrackableTag> trackableTags = getTrackableTags();

        List<String> result = new ArrayList<>();
        for (TrackableTag trackableTag : trackableTags) {
            result.add(trackableTag.getTagId());
        }

        return result;
    }

    public DataPoint getDataPoint() {
        // Built once from the measurement columns and then cached, so later column changes are not
        // reflected until setDataPoint replaces it. measurementType must exactly name a
        // Measurement.TYPE constant, since Enum.valueOf throws IllegalArgumentException for an
        // unknown name and NullPointerException for null.
        if (dataPoint == null) {
            this.dataPoint = new DataPoint();
            this.dataPoint.setId(getMeasurementDataPoint());
            this.dataPoint.setValue(getMeasurementValue());
            this.dataPoint.setType(getMeasurementType());
            this.dataPoint.setTypeEnum(Measurement.TYPE.valueOf(getMeasurementType()));
        }

        return dataPoint;
    }

    public void setDataPoint(DataPoint input) {
        // input must be non-null; its id, value and type are copied back into the columns so a
        // later update persists them, while measurementInitial is left as it was.
        this.dataPoint = input;
        this.measurementDataPoint = dataPoint.getId();
        this.measurementValue = dataPoint.getValue();
        this.measurementType = dataPoint.getType();
    }

    @Override
    public Class<? extends FeedItemTemplate<? extends Trackable>> getTrackableFeedTemplateClass() {
        return null;
    }

    public int getDefaultResourceId() {
        return 0;
    }

    // KEEP METHODS - put your custom methods here

    @JsonIgnore
    public TrackableType getTrackableType() {
        // Converts the _type string by exact constant name; a null type or a name that matches no
        // TrackableType constant yields null instead of an exception.
        TrackableType result = null;
        if (getType() != null) {
            try {
                result = TrackableType.valueOf(getType());
            } catch (IllegalArgumentException exception) {
                result = null;
            }
        }

        return result;
    }

    // KEEP METHODS END
}
