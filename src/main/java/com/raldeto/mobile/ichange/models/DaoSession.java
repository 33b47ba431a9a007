/*
 * Builds one database session over an SQLite database that owns one DAO per entity type. The
 * constructor runs in three fixed steps: it clones each DAO's configuration from the supplied map
 * and sets up its identity scope with the given type, then builds each DAO from its configuration
 * and this session, then registers each DAO under its entity class. clear() empties the identity
 * scopes held by those same configuration objects, and the getters hand out the DAO instances
 * built once in the constructor. Entities attached to the session, such as DataPoint, call these
 * getters to reach their own DAO and the DAOs of related entities.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.AbstractDaoSession;

import android.database.sqlite.SQLiteDatabase;

import com.raldeto.mobile.ichange.models.goals.Goal;
import com.raldeto.mobile.ichange.models.goals.GoalDao;
import com.raldeto.mobile.ichange.models.mentions.Mention;
import com.raldeto.mobile.ichange.models.mentions.MentionDao;
import com.raldeto.mobile.ichange.models.notifications.ICNotification;
import com.raldeto.mobile.ichange.models.notifications.ICNotificationDao;
import com.raldeto.mobile.ichange.models.notifications.Performer;
import com.raldeto.mobile.ichange.models.notifications.PerformerDao;
import com.raldeto.mobile.ichange.models.summary.SummaryData;
import com.raldeto.mobile.ichange.models.summary.SummaryDataDao;

import java.util.Map;

/**
 * Each entity class has exactly one configuration field, one DAO field, one registerDao call, one
 * clear() line and one getter, so a new entity needs an entry in all five places.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The configuration fields keep the clones taken in the constructor, because clear() later
     * reaches each identity scope only through them.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig friendDaoConfig;
    private final DaoConfig nutritionClubDaoConfig;
    private final DaoConfig trackableDaoConfig;
    private final DaoConfig exerciseDaoConfig;
    private final DaoConfig intensityDaoConfig;
    private final DaoConfig tagDaoConfig;
    private final DaoConfig trackableTagDaoConfig;
    private final DaoConfig commentDaoConfig;
    private final DaoConfig likeDaoConfig;
    private final DaoConfig iCNotificationDaoConfig;
    private final DaoConfig performerDaoConfig;
    private final DaoConfig mentionDaoConfig;
    private final DaoConfig measurementDaoConfig;
    private final DaoConfig measurementUnitDaoConfig;
    private final DaoConfig unitSystemDaoConfig;
    private final DaoConfig dataPointDaoConfig;
    private final DaoConfig goalDaoConfig;
    private final DaoConfig recentExerciseDaoConfig;
    private final DaoConfig attachedImageDaoConfig;
    private final DaoConfig summaryDataDaoConfig;

    /**
     * Each DAO is built once in the constructor from its matching configuration, and every getter
     * returns that same instance.
     */
    private final UserDao userDao;
    private final FriendDao friendDao;
    private final NutritionClubDao nutritionClubDao;
    private final TrackableDao trackableDao;
    private final ExerciseDao exerciseDao;
    private final IntensityDao intensityDao;
    private final TagDao tagDao;
    private final TrackableTagDao trackableTagDao;
    private final CommentDao commentDao;
    private final LikeDao likeDao;
    private final ICNotificationDao iCNotificationDao;
    private final PerformerDao performerDao;
    private final MentionDao mentionDao;
    private final MeasurementDao measurementDao;
    private final MeasurementUnitDao measurementUnitDao;
    private final UnitSystemDao unitSystemDao;
    private final DataPointDao dataPointDao;
    private final GoalDao goalDao;
    private final RecentExerciseDao recentExerciseDao;
    private final AttachedImageDao attachedImageDao;
    private final SummaryDataDao summaryDataDao;

    /**
     * Every DAO class used below must have an entry in daoConfigMap. A missing key makes get()
     * return null, and the chained clone() call then throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends de.greenrobot.dao.AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // The base session keeps the database, and Java requires this call to come before anything
        // else in the constructor.
        super(db);

        // Each configuration is taken from the map through clone() and then given the same type
        // argument. All of this happens before any DAO is built, because every DAO constructor
        // below receives its configuration.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        friendDaoConfig = daoConfigMap.get(FriendDao.class).clone();
        friendDaoConfig.initIdentityScope(type);

        nutritionClubDaoConfig = daoConfigMap.get(NutritionClubDao.class).clone();
        nutritionClubDaoConfig.initIdentityScope(type);

        trackableDaoConfig = daoConfigMap.get(TrackableDao.class).clone();
        trackableDaoConfig.initIdentityScope(type);

        exerciseDaoConfig = daoConfigMap.get(ExerciseDao.class).clone();
        exerciseDaoConfig.initIdentityScope(type);

        intensityDaoConfig = daoConfigMap.get(IntensityDao.class).clone();
        intensityDaoConfig.initIdentityScope(type);

        tagDaoConfig = daoConfigMap.get(TagDao.class).clone();
        tagDaoConfig.initIdentityScope(type);

        trackableTagDaoConfig = daoConfigMap.get(TrackableTagDao.class).clone();
        trackableTagDaoConfig.initIdentityScope(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        likeDaoConfig = daoConfigMap.get(LikeDao.class).clone();
        likeDaoConfig.initIdentityScope(type);

        iCNotificationDaoConfig = daoConfigMap.get(ICNotificationDao.class).clone();
        iCNotificationDaoConfig.initIdentityScope(type);

        performerDaoConfig = daoConfigMap.get(PerformerDao.class).clone();
        performerDaoConfig.initIdentityScope(type);

        mentionDaoConfig = daoConfigMap.get(MentionDao.class).clone();
        mentionDaoConfig.initIdentityScope(type);

        measurementDaoConfig = daoConfigMap.get(MeasurementDao.class).clone();
        measurementDaoConfig.initIdentityScope(type);

        measurementUnitDaoConfig = daoConfigMap.get(MeasurementUnitDao.class).clone();
        measurementUnitDaoConfig.initIdentityScope(type);

        unitSystemDaoConfig = daoConfigMap.get(UnitSystemDao.class).clone();
        unitSystemDaoConfig.initIdentityScope(type);

        dataPointDaoConfig = daoConfigMap.get(DataPointDao.class).clone();
        dataPointDaoConfig.initIdentityScope(type);

        goalDaoConfig = daoConfigMap.get(GoalDao.class).clone();
        goalDaoConfig.initIdentityScope(type);

        recentExerciseDaoConfig = daoConfigMap.get(RecentExerciseDao.class).clone();
        recentExerciseDaoConfig.initIdentityScope(type);

        attachedImageDaoConfig = daoConfigMap.get(AttachedImageDao.class).clone();
        attachedImageDaoConfig.initIdentityScope(type);

        summaryDataDaoConfig = daoConfigMap.get(SummaryDataDao.class).clone();
        summaryDataDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every configuration has its identity scope set. Each DAO
        // receives this session so that its entities can resolve relations through it, as
        // DataPoint.getMeasurement does through getMeasurementDao().
        userDao = new UserDao(userDaoConfig, this);
        friendDao = new FriendDao(friendDaoConfig, this);
        nutritionClubDao = new NutritionClubDao(nutritionClubDaoConfig, this);
        trackableDao = new TrackableDao(trackableDaoConfig, this);
        exerciseDao = new ExerciseDao(exerciseDaoConfig, this);
        intensityDao = new IntensityDao(intensityDaoConfig, this);
        tagDao = new TagDao(tagDaoConfig, this);
        trackableTagDao = new TrackableTagDao(trackableTagDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);
        likeDao = new LikeDao(likeDaoConfig, this);
        iCNotificationDao = new ICNotificationDao(iCNotificationDaoConfig, this);
        performerDao = new PerformerDao(performerDaoConfig, this);
        mentionDao = new MentionDao(mentionDaoConfig, this);
        measurementDao = new MeasurementDao(measurementDaoConfig, this);
        measurementUnitDao = new MeasurementUnitDao(measurementUnitDaoConfig, this);
        unitSystemDao = new UnitSystemDao(unitSystemDaoConfig, this);
        dataPointDao = new DataPointDao(dataPointDaoConfig, this);
        goalDao = new GoalDao(goalDaoConfig, this);
        recentExerciseDao = new RecentExerciseDao(recentExerciseDaoConfig, this);
        attachedImageDao = new AttachedImageDao(attachedImageDaoConfig, this);
        summaryDataDao = new SummaryDataDao(summaryDataDaoConfig, this);

        // registerDao maps each entity class to its DAO, so the base session's generic entity
        // operations can find the right DAO from an entity's class.
        registerDao(User.class, userDao);
        registerDao(Friend.class, friendDao);
        registerDao(NutritionClub.class, nutritionClubDao);
        registerDao(Trackable.class, trackableDao);
        registerDao(Exercise.class, exerciseDao);
        registerDao(Intensity.class, intensityDao);
        registerDao(Tag.class, tagDao);
        registerDao(TrackableTag.class, trackableTagDao);
        registerDao(Comment.class, commentDao);
        registerDao(Like.class, likeDao);
        registerDao(ICNotification.class, iCNotificationDao);
        registerDao(Performer.class, performerDao);
        registerDao(Mention.class, mentionDao);
        registerDao(Measurement.class, measurementDao);
        registerDao(MeasurementUnit.class, measurementUnitDao);
        registerDao(UnitSystem.class, unitSystemDao);
        registerDao(DataPoint.class, dataPointDao);
        registerDao(Goal.class, goalDao);
        registerDao(RecentExercise.class, recentExerciseDao);
        registerDao(AttachedImage.class, attachedImageDao);
        registerDao(SummaryData.class, summaryDataDao);
    }
    
    /**
     * Calls getIdentityScope().clear() on every configuration built in the constructor. A DAO added to the session
     * needs a matching line here, or clear() leaves its part untouched.
     */
    public void clear() {
        // Clearing a scope drops the cached entity instances for that DAO, so later loads of those
        // entities build new objects from the database.
        userDaoConfig.getIdentityScope().clear();
        friendDaoConfig.getIdentityScope().clear();
        nutritionClubDaoConfig.getIdentityScope().clear();
        trackableDaoConfig.getIdentityScope().clear();
        exerciseDaoConfig.getIdentityScope().clear();
        intensityDaoConfig.getIdentityScope().clear();
        tagDaoConfig.getIdentityScope().clear();
        trackableTagDaoConfig.getIdentityScope().clear();
        commentDaoConfig.getIdentityScope().clear();
        likeDaoConfig.getIdentityScope().clear();
        iCNotificationDaoConfig.getIdentityScope().clear();
        performerDaoConfig.getIdentityScope().clear();
        mentionDaoConfig.getIdentityScope().clear();
        measurementDaoConfig.getIdentityScope().clear();
        measurementUnitDaoConfig.getIdentityScope().clear();
        unitSystemDaoConfig.getIdentityScope().clear();
        dataPointDaoConfig.getIdentityScope().clear();
        goalDaoConfig.getIdentityScope().clear();
        recentExerciseDaoConfig.getIdentityScope().clear();
        attachedImageDaoConfig.getIdentityScope().clear();
        summaryDataDaoConfig.getIdentityScope().clear();
    }

    /**
     * The getters below only return fields and never create DAOs. DataPoint.__setDaoSession relies
     * on getDataPointDao() to set up the entity's own DAO.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public FriendDao getFriendDao() {
        return friendDao;
    }

    public NutritionClubDao getNutritionClubDao() {
        return nutritionClubDao;
    }

    public TrackableDao getTrackableDao() {
        return trackableDao;
    }

    public ExerciseDao getExerciseDao() {
        return exerciseDao;
    }

    public IntensityDao getIntensityDao() {
        return intensityDao;
    }

    public TagDao getTagDao() {
        return tagDao;
    }

    public TrackableTagDao getTrackableTagDao() {
        return trackableTagDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    public LikeDao getLikeDao() {
        return likeDao;
    }

    public ICNotificationDao getICNotificationDao() {
        return iCNotificationDao;
    }

    public PerformerDao getPerformerDao() {
        return performerDao;
    }

    public MentionDao getMentionDao() {
        return mentionDao;
    }

    public MeasurementDao getMeasurementDao() {
        return measurementDao;
    }

    public MeasurementUnitDao getMeasurementUnitDao() {
        return measurementUnitDao;
    }

    public UnitSystemDao getUnitSystemDao() {
        return unitSystemDao;
    }

    public DataPointDao getDataPointDao() {
        return dataPointDao;
    }

    public GoalDao getGoalDao() {
        return goalDao;
    }

    public RecentExerciseDao getRecentExerciseDao() {
        return recentExerciseDao;
    }

    public AttachedImageDao getAttachedImageDao() {
        return attachedImageDao;
    }

    public SummaryDataDao getSummaryDataDao() {
        return summaryDataDao;
    }

}
