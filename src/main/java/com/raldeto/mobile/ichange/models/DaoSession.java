package com.raldeto.mobile.ichange.models;

import a.a.a.b.d;
import a.a.a.c.a_2;
import a.a.a.c_2;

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
 * Holds one configuration object and one DAO per entity type, built once in the constructor;
 * clear() goes over the same set of configurations.
 */
public class DaoSession extends c_2 {

    private final a_2 userDaoConfig;
    private final a_2 friendDaoConfig;
    private final a_2 nutritionClubDaoConfig;
    private final a_2 trackableDaoConfig;
    private final a_2 exerciseDaoConfig;
    private final a_2 intensityDaoConfig;
    private final a_2 tagDaoConfig;
    private final a_2 trackableTagDaoConfig;
    private final a_2 commentDaoConfig;
    private final a_2 likeDaoConfig;
    private final a_2 iCNotificationDaoConfig;
    private final a_2 performerDaoConfig;
    private final a_2 mentionDaoConfig;
    private final a_2 measurementDaoConfig;
    private final a_2 measurementUnitDaoConfig;
    private final a_2 unitSystemDaoConfig;
    private final a_2 dataPointDaoConfig;
    private final a_2 goalDaoConfig;
    private final a_2 recentExerciseDaoConfig;
    private final a_2 attachedImageDaoConfig;
    private final a_2 summaryDataDaoConfig;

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
     * return null, and the chained a() call then throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, d type,
            Map<Class<? extends a.a.a.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);

        // Each configuration is taken from the map through a() and then given the same type
        // argument. All of this happens before any DAO is built, because every DAO constructor
        // below receives its configuration.
        userDaoConfig = daoConfigMap.get(UserDao.class).a();
        userDaoConfig.a(type);

        friendDaoConfig = daoConfigMap.get(FriendDao.class).a();
        friendDaoConfig.a(type);

        nutritionClubDaoConfig = daoConfigMap.get(NutritionClubDao.class).a();
        nutritionClubDaoConfig.a(type);

        trackableDaoConfig = daoConfigMap.get(TrackableDao.class).a();
        trackableDaoConfig.a(type);

        exerciseDaoConfig = daoConfigMap.get(ExerciseDao.class).a();
        exerciseDaoConfig.a(type);

        intensityDaoConfig = daoConfigMap.get(IntensityDao.class).a();
        intensityDaoConfig.a(type);

        tagDaoConfig = daoConfigMap.get(TagDao.class).a();
        tagDaoConfig.a(type);

        trackableTagDaoConfig = daoConfigMap.get(TrackableTagDao.class).a();
        trackableTagDaoConfig.a(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).a();
        commentDaoConfig.a(type);

        likeDaoConfig = daoConfigMap.get(LikeDao.class).a();
        likeDaoConfig.a(type);

        iCNotificationDaoConfig = daoConfigMap.get(ICNotificationDao.class).a();
        iCNotificationDaoConfig.a(type);

        performerDaoConfig = daoConfigMap.get(PerformerDao.class).a();
        performerDaoConfig.a(type);

        mentionDaoConfig = daoConfigMap.get(MentionDao.class).a();
        mentionDaoConfig.a(type);

        measurementDaoConfig = daoConfigMap.get(MeasurementDao.class).a();
        measurementDaoConfig.a(type);

        measurementUnitDaoConfig = daoConfigMap.get(MeasurementUnitDao.class).a();
        measurementUnitDaoConfig.a(type);

        unitSystemDaoConfig = daoConfigMap.get(UnitSystemDao.class).a();
        unitSystemDaoConfig.a(type);

        dataPointDaoConfig = daoConfigMap.get(DataPointDao.class).a();
        dataPointDaoConfig.a(type);

        goalDaoConfig = daoConfigMap.get(GoalDao.class).a();
        goalDaoConfig.a(type);

        recentExerciseDaoConfig = daoConfigMap.get(RecentExerciseDao.class).a();
        recentExerciseDaoConfig.a(type);

        attachedImageDaoConfig = daoConfigMap.get(AttachedImageDao.class).a();
        attachedImageDaoConfig.a(type);

        summaryDataDaoConfig = daoConfigMap.get(SummaryDataDao.class).a();
        summaryDataDaoConfig.a(type);

        // Each DAO is passed this session, so the session must be fully built before entities can
        // reach other DAOs through it. For that reason these lines come after every configuration
        // is prepared.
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

        // Registering maps each entity class to its DAO. The keys here must match the classes the
        // DAOs handle, or lookups by entity class reach the wrong DAO.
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
     * Calls b().a() on every configuration built in the constructor. A DAO added to the session
     * needs a matching line here, or clear() leaves its part untouched.
     */
    public void clear() {
        userDaoConfig.b().a();
        friendDaoConfig.b().a();
        nutritionClubDaoConfig.b().a();
        trackableDaoConfig.b().a();
        exerciseDaoConfig.b().a();
        intensityDaoConfig.b().a();
        tagDaoConfig.b().a();
        trackableTagDaoConfig.b().a();
        commentDaoConfig.b().a();
        likeDaoConfig.b().a();
        iCNotificationDaoConfig.b().a();
        performerDaoConfig.b().a();
        mentionDaoConfig.b().a();
        measurementDaoConfig.b().a();
        measurementUnitDaoConfig.b().a();
        unitSystemDaoConfig.b().a();
        dataPointDaoConfig.b().a();
        goalDaoConfig.b().a();
        recentExerciseDaoConfig.b().a();
        attachedImageDaoConfig.b().a();
        summaryDataDaoConfig.b().a();
    }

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
