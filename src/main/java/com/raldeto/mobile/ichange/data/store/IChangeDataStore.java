/*
 * Keeps the app's local SQLite data through a greenDAO session and answers the reads and writes
 * the rest of the app needs. The constructor opens a database named by namespace, then wipes and
 * reloads the exercise, intensity and tag tables from resource files. Most single-table lookups
 * are built lazily once, cached in fields, and rebound per call through forCurrentThread(). Saving
 * or updating a trackable also rewrites its tag links, mentions and attached images and adjusts
 * today's per-user summary row. Other methods collect unsynced rows for upload, keep like and
 * comment counters on trackables, summarise data points and purge old trackables.
 */
package com.raldeto.mobile.ichange.data.store;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.CountQuery;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fasterxml.jackson.databind.util.ISO8601Utils;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.util.loader.ExerciseLoader;
import com.raldeto.mobile.ichange.data.util.loader.TagLoader;
import com.raldeto.mobile.ichange.results2.AuthRequest2;
import com.raldeto.mobile.ichange.models.AttachedImage;
import com.raldeto.mobile.ichange.models.AttachedImageDao;
import com.raldeto.mobile.ichange.models.Comment;
import com.raldeto.mobile.ichange.models.CommentDao;
import com.raldeto.mobile.ichange.models.DaoMaster;
import com.raldeto.mobile.ichange.models.DaoSession;
import com.raldeto.mobile.ichange.models.DataPoint;
import com.raldeto.mobile.ichange.models.DataPointDao;
import com.raldeto.mobile.ichange.models.Exercise;
import com.raldeto.mobile.ichange.models.ExerciseDao;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.Friend;
import com.raldeto.mobile.ichange.models.FriendDao;
import com.raldeto.mobile.ichange.models.FriendStatus;
import com.raldeto.mobile.ichange.models.Intensity;
import com.raldeto.mobile.ichange.models.IntensityDao;
import com.raldeto.mobile.ichange.models.Like;
import com.raldeto.mobile.ichange.models.LikeDao;
import com.raldeto.mobile.ichange.models.Measurement;
import com.raldeto.mobile.ichange.models.MeasurementDao;
import com.raldeto.mobile.ichange.models.Tag;
import com.raldeto.mobile.ichange.models.TagDao;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.TrackableDao;
import com.raldeto.mobile.ichange.models.TrackableTag;
import com.raldeto.mobile.ichange.models.TrackableTagDao;
import com.raldeto.mobile.ichange.models.TrackableType;
import com.raldeto.mobile.ichange.models.UnitSystem;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.models.UserDao;
import com.raldeto.mobile.ichange.models.WaterTrackable;
import com.raldeto.mobile.ichange.models.mentions.Mention;
import com.raldeto.mobile.ichange.models.mentions.MentionDao;
import com.raldeto.mobile.ichange.models.notifications.ICNotification;
import com.raldeto.mobile.ichange.models.notifications.ICNotificationDao;
import com.raldeto.mobile.ichange.models.summary.SummaryData;
import com.raldeto.mobile.ichange.models.summary.SummaryDataDao;
import com.raldeto.mobile.ichange.models.summary.SummaryDataHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One store per namespace; every method works through the single DaoSession and SQLiteDatabase
 * opened in the constructor.
 */
public class IChangeDataStore {

    private static final String TAG = IChangeDataStore.class.getSimpleName();

    /**
     * Static, so seeding is serialised across all store instances in the process, not only within
     * one store.
     */
    private static final Object LOCK = new Object();

    private DaoSession daoSession;

    private SQLiteDatabase database;

    private IChangeMobileApplication application;

    private DatabaseHelper dbHelper;

    private DaoMaster daoMaster;

    /**
     * Page size for loadNotifications; loadTrackablesPage writes the literal 20 into its SQL, so
     * changing this value does not change that method's paging.
     */
    public static Integer PAGE_SIZE = 20;

    public static Integer DEFAULT_PAGE_SIZE = 10;

    /**
     * Millilitres per glass; the water summary value is a glass count times this, e.g. 3 glasses
     * give 750.
     */
    public static Integer GLASS_ML = 250;

    /**
     * Action codes passed as the int type argument of updateSummary; they unbox when compared with
     * it.
     */
    public static final Integer ACTION_INSERT = 0;
    public static final Integer ACTION_UPDATE = 1;
    public static final Integer ACTION_DELETE = 2;

    //DEFINE CUSTOM REPOSITORY QUERIES HERE
    private Query<Comment> unsyncedComments;
    private Query<Like> unsyncedLikes;
    /**
     * Unsynced trackables whose LastUpdatedDate is null; the companion query below takes those
     * where it is set, so the two lists never overlap.
     */
    private Query<Trackable> unsyncedTrackables;
    private Query<Trackable> unsyncedTrackablesByUpdate;
    private Query<Comment> commentsByTrackable;
    private Query<Like> likesByTrackable;
    private Query<Like> likeByUserAndTrackable;
    private Query<DataPoint> unsyncedDataPoints;
    /**
     * Cached count queries and delete queries below all take their id at parameter index 0 and are
     * rebound on the per-thread instance before each use.
     */
    private CountQuery<User> userIdCountQuery;
    private DeleteQuery<Mention> mentionsByTrackable;
    private DeleteQuery<Mention> mentionsByComment;
    private CountQuery<Exercise> exerciseIdCountQuery;
    private CountQuery<Tag> tagIdCountQuery;
    private Query<User> unsyncedUsers;

    /**
     * Must run on a thread allowed to open the database: it opens it writable, builds the session
     * and reseeds static tables before returning.
     */
    public IChangeDataStore(IChangeMobileApplication application, String namespace) {
        this.application = application;
        // The file name carries the namespace, e.g. namespace "abc" opens "IChangeMobile_abc", so
        // each namespace has its own database.
        dbHelper = new OpenHelperWrapper(this, this.application, "IChangeMobile_" + namespace, null);
        database = dbHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        // A static greenDAO switch, so SQL logging is turned on for every QueryBuilder in the
        // process once any store is built.
        QueryBuilder.LOG_SQL = true;
        // Runs on every construction, so the exercise, intensity and tag tables are replaced with
        // the resource-file contents each time a store is created.
        seedStaticData();
    }

    public void close() {
        database.close();
    }

    public DaoSession getSession() {
        return daoSession;
    }

    /**
     * Returns an empty list when the trackable's tag list is null; otherwise the result is sorted
     * by Tag's natural order.
     */
    public List<Tag> loadTags(final FoodTrackable trackable) {
        List<Tag> list = new ArrayList();

        if (trackable.getTags() != null) {
            if (trackable.getTags().size() > 0) {
                for (final Tag tag : trackable.getTags()) {
                    Tag finalTag = null;
                    // A resourceId of 0 marks a tag that should be reloaded from the tag table by
                    // id; when no stored row exists, the tag as held by the trackable is kept
                    // instead.
                    if (tag.getResourceId() == 0) {
                        finalTag = getSession().getTagDao().load(tag.getId());
                        if (finalTag != null) {
                            list.add(finalTag);
                            continue;
                        }
                    }
                    list.add(tag);
                }
            } else {
                // With an empty in-memory tag list, the tags are read through the trackable_tags
                // link table joined on this trackable's id.
                list = getSession().getTagDao().queryRaw("LEFT JOIN trackable_tags ON T.id = trackable_tags.tag_id LEFT JOIN trackables ON trackable_tags.trackable_id = trackables.id WHERE trackables.id = ?", trackable.getId());
            }
        }

        Collections.sort(list);

        return list;
    }


    //QUERY CONSTRUCTION
    private Query<User> userByIdQuery = null;
    /**
     * Lazily built query with one placeholder parameter at index 0. Callers must bind on a copy
     * from forCurrentThread() rather than on the cached instance.
     */
    public Query<User> getUserIdQuery() {
        if(userByIdQuery == null) {
            QueryBuilder<User> qb = getSession().getUserDao().queryBuilder();
            qb.where(UserDao.Properties.Id.eq(null));
            userByIdQuery = qb.build();
        }
        return userByIdQuery;
    }
    private Query<User> userByNameQuery = null;
    /**
     * Built with one placeholder at index 0 for the user name; findUserByName binds it on the
     * per-thread instance.
     */
    public Query<User> getUserNameQuery() {
        if(userByNameQuery == null) {
            QueryBuilder<User> qb = getSession().getUserDao().queryBuilder();
            qb.where(UserDao.Properties.UserName.eq(null));
            userByNameQuery = qb.build();
        }
        return userByNameQuery;
    }

    public User findUserByName(final String userName) {
        // forCurrentThread() gives a copy of the cached query, so binding the user name here does not change the
        // shared instance.
        Query<User> query = getUserNameQuery().forCurrentThread();
        query.setParameter(0, userName);
        return query.unique();
    }

    /**
     * Counts users with the given id; true for one or more matches.
     */
    public boolean hasUser(final String id) {
        if(userIdCountQuery == null) {
            QueryBuilder<User> qb = getSession().getUserDao().queryBuilder();
            qb.where(UserDao.Properties.Id.eq(null));
            userIdCountQuery = qb.buildCount();
        }
        CountQuery<User> query = userIdCountQuery.forCurrentThread();
        query.setParameter(0, id);
        return query.count() != 0 ? true : false;
    }

    public User findUserById(final String userId) {
        Query<User> query = getUserIdQuery().forCurrentThread();
        query.setParameter(0, userId);
        return query.unique();
    }

    private Query<Friend> friendByIdQuery = null;
    /**
     * Two parameters: index 0 is the friend id and index 1 the status, both placeholders to be
     * bound by the caller.
     */
    public Query<Friend> getFriendIdQuery() {
        if(friendByIdQuery == null) {
            QueryBuilder<Friend> qb = getSession().getFriendDao().queryBuilder();
            qb.where(FriendDao.Properties.FriendId.eq(null),FriendDao.Properties.Status.eq((Object)null));
            friendByIdQuery = qb.build();
        }
        return friendByIdQuery;
    }

    private CountQuery<Friend> acceptedFriendCountQuery = null;
    /**
     * Only index 0, the friend id, is meant to be bound; index 1 keeps the Accepted status given
     * when the query was built.
     */
    public CountQuery<Friend> getAcceptedFriendCountQuery() {
        if(acceptedFriendCountQuery == null) {
            QueryBuilder<Friend> qb = getSession().getFriendDao().queryBuilder();
            qb.where(FriendDao.Properties.FriendId.eq(null), FriendDao.Properties.Status.eq(FriendStatus.Accepted.toString()));
            acceptedFriendCountQuery = qb.buildCount();
        }
        return acceptedFriendCountQuery;
    }

    /**
     * True when at least one friend row with this id has the Accepted status.
     */
    public boolean isFriend(final String id) {
        CountQuery<Friend> query = getAcceptedFriendCountQuery().forCurrentThread();
        query.setParameter(0, id);
        return query.count() != 0 ? true : false;
    }

    private Query<Friend> unviewedFriendsQuery = null;
    /**
     * Three parameters in order: friend id, status, and viewed, which starts as false.
     */
    public Query<Friend> getUnviewedFriendsQuery() {
        if(unviewedFriendsQuery == null) {
            QueryBuilder<Friend> qb = getSession().getFriendDao().queryBuilder();
            qb.where(FriendDao.Properties.FriendId.eq(null),FriendDao.Properties.Status.eq((Object)null),FriendDao.Properties.Viewed.eq(false));
            unviewedFriendsQuery = qb.build();
        }
        return unviewedFriendsQuery;
    }

    private Query<Friend> friendsByStatusQuery = null;
    /**
     * Lists friends with one status bound at index 0.
     */
    public Query<Friend> getFriendsByStatusQuery() {
        if(friendsByStatusQuery == null) {
            QueryBuilder<Friend> qb = getSession().getFriendDao().queryBuilder();
            qb.where(FriendDao.Properties.Status.eq(null));
            friendsByStatusQuery = qb.build();
        }
        return friendsByStatusQuery;
    }

    /**
     * Always returns true; failures surface as exceptions from the DAO calls.
     */
    public boolean saveTrackable(final Trackable trackable) {
        boolean ret = true;

        TrackableDao trackableDao = getSession().getTrackableDao();

        // A missing id is filled before anything else, because the tag links, mentions and summary
        // all refer to the trackable's id.
        if (trackable.getId() == null) {
            trackable.setNewIChangeIdUUID();
        }

        // Runs before the insert; for Food it counts one more entry, for Water and Exercise it
        // adds today's amounts, and only for trackables created today.
        updateSummary(trackable, ACTION_INSERT);

        // insert is used here, whereas updateTrackable uses insertOrReplace for the same table.
        trackableDao.insert(trackable);

        // Food entries store each tag as a TrackableTag row linking the trackable id to the tag
        // id.
        if (trackable instanceof FoodTrackable) {
            TrackableTagDao trackableTagDao = getSession().getTrackableTagDao();

            for (Tag tag : trackable.getTags()) {
                trackableTagDao.insert(new TrackableTag(null, trackable.getId(), tag.getId()));
            }
        } else if (trackable instanceof WaterTrackable) {
            Calendar trackableCalendar = Calendar.getInstance();
            trackableCalendar.setTime(trackable.getCreatedAt());
            Date midnight = application.getDateFormatHelper().getStartOfDay(new Date());
            // Only water logged after today's midnight updates the running glass total on all of
            // today's water rows for this user.
            if (trackableCalendar.getTime().after(midnight)) {
                updateTotalGlassesToday(trackable.getTotalGlassesToday(), trackable.getUserId());
                Log.d(getClass().getSimpleName(), "Updating total glasses today to : " + trackable.getTotalGlassesToday());
            }
        }

        // Each mention is pointed at this trackable; a mentioned id with no stored user posts an
        // AuthRequest2 for that id on the default EventBus before the mentions are written in one
        // transaction.
        if (!trackable.getMentionList().isEmpty()) {
            for(Mention mention : trackable.getMentionList()) {
                mention.setTrackableId(trackable.getId());
                if(!hasUser(mention.getMentionedUserId())) {
                    AuthRequest2 authRequest2 = new AuthRequest2(mention.getMentionedUserId(), false);
                    EventBus.getDefault().post(authRequest2);
                }
            }
            getSession().getMentionDao().insertInTx(trackable.getMentionList());
        }

        // Images are written with insertOrReplace, so saving again overwrites rows with the same
        // key.
        if (!trackable.getAttachedImages().isEmpty()) {
            getSession().getAttachedImageDao().insertOrReplaceInTx(trackable.getAttachedImages());
        }

        return ret;
    }

    /**
     * Cached link query with the trackable id at index 0; updateTrackable binds it on this cached
     * instance directly.
     */
    private Query<TrackableTag> trackableTagsByTrackable = null;

    /**
     * Rewrites the trackable and replaces its tag links and mentions with the current in-memory
     * lists; always returns true.
     */
    public boolean updateTrackable(final Trackable trackable) {
        boolean ret = true;

        TrackableDao trackableDao = getSession().getTrackableDao();

        // Sets updatedAt to now before the summary step and the write, so the stored row carries
        // this time.
        trackable.setUpdatedAt(new Date());

        // Must run before insertOrReplace: for Exercise it reloads the stored row to read the old
        // calories, and after the write that row would already hold the new value.
        updateSummary(trackable, ACTION_UPDATE);

        trackableDao.insertOrReplace(trackable);

        if (trackable instanceof FoodTrackable) {
            TrackableTagDao trackableTagDao = getSession().getTrackableTagDao();

            // Tag links are fully replaced: all existing rows for this trackable are deleted, then
            // one row is inserted per tag in the current list.
            if (trackableTagsByTrackable == null) {
                QueryBuilder<TrackableTag> qb = trackableTagDao.queryBuilder();
                qb.where(TrackableTagDao.Properties.TrackableId.eq(null));
                trackableTagsByTrackable = qb.build();
            }

            trackableTagsByTrackable.setParameter(0, trackable.getId());

            List<TrackableTag> trackableTags = trackableTagsByTrackable.list();
            if (trackableTags != null && !trackableTags.isEmpty()) {
                trackableTagDao.deleteInTx(trackableTags);
            }

            for (Tag tag : trackable.getTags()) {
                trackableTagDao.insert(new TrackableTag(null, trackable.getId(), tag.getId()));
            }
        }

        // Same rule as in saveTrackable: only water created after today's midnight refreshes
        // today's glass total.
        if (trackable instanceof WaterTrackable) {
            Calendar trackableCalendar = Calendar.getInstance();
            trackableCalendar.setTime(trackable.getCreatedAt());
            Date midnight = application.getDateFormatHelper().getStartOfDay(new Date());
            if (trackableCalendar.getTime().after(midnight)) {
                updateTotalGlassesToday(trackable.getTotalGlassesToday(), trackable.getUserId());
                Log.d(getClass().getSimpleName(), "Updating total glasses today to : " + trackable.getTotalGlassesToday());
            }
        }

        // All stored mentions of this trackable are removed first, so the inserts below leave
        // exactly the current mention list.
        deleteMentionsByTrackable(trackable.getId());

        if (!trackable.getMentionList().isEmpty()) {
            for(Mention mention : trackable.getMentionList()) {
                mention.setTrackableId(trackable.getId());
                if(!hasUser(mention.getMentionedUserId())) {
                    AuthRequest2 authRequest2 = new AuthRequest2(mention.getMentionedUserId(), false);
                    EventBus.getDefault().post(authRequest2);
                }
            }
            getSession().getMentionDao().insertInTx(trackable.getMentionList());
        }

        if (!trackable.getAttachedImages().isEmpty()) {
            getSession().getAttachedImageDao().insertOrReplaceInTx(trackable.getAttachedImages());
        }

        return ret;
    }

    /**
     * Deletes every mention row whose trackable id matches; an id with no mentions deletes
     * nothing.
     */
    public void deleteMentionsByTrackable(final String trackableId) {
        if(mentionsByTrackable == null) {
            QueryBuilder qb = getSession().getMentionDao().queryBuilder();
            qb.where(MentionDao.Properties.TrackableId.eq(null));
            mentionsByTrackable = qb.buildDelete();
        }
        DeleteQuery<Mention> query = mentionsByTrackable.forCurrentThread();
        query.setParameter(0, trackableId);
        // Deletes in SQL only; Mention objects already loaded into the session stay attached and
        // are not detached.
        query.executeDeleteWithoutDetachingEntities();
    }

    public void deleteMentionsByComment(final String commentId) {
        if(mentionsByComment == null) {
            QueryBuilder qb = getSession().getMentionDao().queryBuilder();
            qb.where(MentionDao.Properties.CommentId.eq(null));
            mentionsByComment = qb.buildDelete();
        }
        DeleteQuery<Mention> query = mentionsByComment.forCurrentThread();
        query.setParameter(0, commentId);
        query.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Pages of 20 trackables newest first; with groupByFriends, accepted friends' trackables are
     * merged in through a UNION and the four placeholders are bound in the order userId,
     * latestDate, userId, latestDate.
     */
    public List<Trackable> loadTrackablesPage(final String userId, final Date latestDate, int page, boolean groupByFriends) {
        StringBuilder query = new StringBuilder();
        // queryRawCreate prefixes a SELECT on the trackables table aliased T, so this string
        // starts at the WHERE clause.
        query.append("WHERE T.user_id = ? ");
        if (latestDate != null) query.append(" AND T.created_at <= ? ");

        if (groupByFriends) {
            appendFriendFilter(query, userId, latestDate);
        }

        // ORDER BY and LIMIT come after the optional UNION, so they apply to the combined rows.
        query.append("ORDER BY T.created_at DESC LIMIT 20 ");

        // Page 0 adds no offset; page 2 adds OFFSET 40, giving rows 41 to 60.
        if (page > 0) query.append("OFFSET " + page * 20);

        TrackableDao trackableDao = getSession().getTrackableDao();

        // The argument list must match the placeholders in the built string, so each of the four
        // combinations of latestDate and groupByFriends passes its own list.
        if (latestDate != null) {
            if (groupByFriends) {
                return trackableDao.queryRawCreate(query.toString(), userId, latestDate, userId, latestDate).list();
            } else {
                return trackableDao.queryRawCreate(query.toString(), userId, latestDate).list();
            }
        } else if (groupByFriends) {
            return trackableDao.queryRawCreate(query.toString(), userId, userId).list();
        } else {
            return trackableDao.queryRawCreate(query.toString(), userId).list();
        }
    }

    /**
     * Appends the type filter for the user's own rows, the UNION with accepted friends' rows and
     * the same type filter on those, plus a second date bound when latestDate is given.
     */
    public void appendFriendFilter(final StringBuilder query, final String userId, final Date latestDate) {
        // Excludes the FriendPost, ChallengeCoach and ChallengeParticipation types; the same
        // string is placed on both sides of the UNION.
        String emptyTypeCheck = String.format("AND T.type <> '%1$s' AND T.type <> '%2$s' AND T.type <> '%3$s' ", TrackableType.FriendPost.toString(), TrackableType.ChallengeCoach.toString(), TrackableType.ChallengeParticipation.toString());
        StringBuilder friendJoin = new StringBuilder();
        friendJoin.append("UNION ");
        // The second SELECT joins friends on the trackable's owner, keeping rows where the friend
        // row's status is Accepted and its user_id is the bound user.
        friendJoin.append("SELECT T.* FROM trackables T join friends F on(T.user_id = F.friend_id) WHERE status = '");
        friendJoin.append(FriendStatus.Accepted.toString());
        friendJoin.append("' AND f.user_id = ? ");
        StringBuilder finalStringBuilderQuery = new StringBuilder();
        finalStringBuilderQuery.append(emptyTypeCheck);
        finalStringBuilderQuery.append(friendJoin);
        finalStringBuilderQuery.append(emptyTypeCheck);
        String finalQuery = finalStringBuilderQuery.toString();
        // This date placeholder belongs to the friends' side; the user's own date placeholder was
        // added by loadTrackablesPage.
        if (latestDate != null) finalQuery = finalQuery + " AND T.created_at <= ? ";
        query.append(finalQuery);
    }

    /**
     * True when an exercise with this id exists. The id is bound on a copy from forCurrentThread(), and count() runs
     * on that copy.
     */
    public boolean exerciseExists(final String id) {
        if(exerciseIdCountQuery == null) {
            QueryBuilder<Exercise> qb = getSession().getExerciseDao().queryBuilder();
            qb.where(ExerciseDao.Properties.Id.eq(null));
            exerciseIdCountQuery = qb.buildCount();
        }
        CountQuery<Exercise> query = exerciseIdCountQuery.forCurrentThread();
        query.setParameter(0, id);
        return query.count() > 0 ? true : false;
    }

    /**
     * True when a tag with this id exists, counted on the per-thread instance.
     */
    public boolean tagExists(final String id) {
        if(tagIdCountQuery == null) {
            QueryBuilder<Tag> qb = getSession().getTagDao().queryBuilder();
            qb.where(TagDao.Properties.Id.eq(null));
            tagIdCountQuery = qb.buildCount();
        }
        CountQuery<Tag> query = tagIdCountQuery.forCurrentThread();
        query.setParameter(0, id);
        return query.count() > 0 ? true : false;
    }

    /**
     * Exercises are loaded before tags; both steps hold the shared LOCK.
     */
    private void seedStaticData() {
        synchronized (LOCK) {
            seedExercises();
            seedTags();
        }
    }

    /**
     * Exercises and intensities are deleted first, then reloaded from the file named by the
     * exercise_type_filename resource.
     */
    private void seedExercises() {
        ExerciseDao exerciseDao = getSession().getExerciseDao();
        IntensityDao intensityDao = getSession().getIntensityDao();

        exerciseDao.deleteAll();
        intensityDao.deleteAll();

        // A failure while loading is logged and swallowed, so construction continues and the
        // exercise and intensity tables may stay empty.
        try {
            ExerciseLoader loader = new ExerciseLoader(application);

            List<Exercise> list = loader.load(application.getResources().getString(R.string.exercise_type_filename));
            exerciseDao.insertOrReplaceInTx(list);

            // Intensities are written per exercise; exercises with a null or empty list add none.
            for (Exercise e : list) {
                List<Intensity> intensities = e.getIntensities();
                if (intensities != null && intensities.size() != 0) {
                    intensityDao.insertOrReplaceInTx(intensities);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(IChangeDataStore.class.getName(), e.getMessage());
        }
    }

    /**
     * Empties the tag table, then reloads it from the file named by the tag_filename resource; a
     * load failure is logged and leaves the table empty.
     */
    private void seedTags() {
        TagDao tagDao = getSession().getTagDao();

        tagDao.deleteAll();

        try {
            TagLoader loader = new TagLoader(application);
            List<Tag> list = loader.load(application.getResources().getString(R.string.tag_filename));
            tagDao.insertOrReplaceInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(IChangeDataStore.class.getName(), e.getMessage());
        }
    }

    /**
     * Users whose synced flag is false, read on the per-thread instance of the cached query.
     */
    public List<User> getUnsyncedUsers() {
        if (unsyncedUsers == null) {
            UserDao userDao = getSession().getUserDao();
            QueryBuilder<User> qb = userDao.queryBuilder();
            qb.where(UserDao.Properties.Synced.eq(false));
            unsyncedUsers = qb.build();
        }
        return unsyncedUsers.forCurrentThread().list();
    }

    public List<Comment> getUnsyncedComments() {
        if (unsyncedComments == null) {
            CommentDao commentDao = getSession().getCommentDao();
            QueryBuilder<Comment> qb = commentDao.queryBuilder();
            qb.where(CommentDao.Properties.Synced.eq(false));
            unsyncedComments = qb.build();
        }
        return unsyncedComments.forCurrentThread().list();
    }

    public List<Like> getUnsyncedLikes() {
        if (unsyncedLikes == null) {
            LikeDao likeDao = getSession().getLikeDao();
            QueryBuilder<Like> qb = likeDao.queryBuilder();
            qb.where(LikeDao.Properties.Synced.eq(false));
            unsyncedLikes = qb.build();
        }
        return unsyncedLikes.forCurrentThread().list();
    }

    /**
     * Unsynced trackables with no LastUpdatedDate; together with getUnsyncedTrackablesByUpdate
     * this covers every unsynced trackable exactly once.
     */
    public List<Trackable> getUnsyncedTrackables() {
        if (unsyncedTrackables == null) {
            TrackableDao trackableDao = getSession().getTrackableDao();
            QueryBuilder<Trackable> qb = trackableDao.queryBuilder();
            qb.where(TrackableDao.Properties.Synced.eq(false), TrackableDao.Properties.LastUpdatedDate.isNull());
            unsyncedTrackables = qb.build();
        }
        return unsyncedTrackables.forCurrentThread().list();
    }

    /**
     * Unsynced trackables that do have a LastUpdatedDate.
     */
    public List<Trackable> getUnsyncedTrackablesByUpdate() {
        if (unsyncedTrackablesByUpdate == null) {
            TrackableDao trackableDao = getSession().getTrackableDao();
            QueryBuilder<Trackable> qb = trackableDao.queryBuilder();
            qb.where(TrackableDao.Properties.Synced.eq(false), TrackableDao.Properties.LastUpdatedDate.isNotNull());
            unsyncedTrackablesByUpdate = qb.build();
        }
        return unsyncedTrackablesByUpdate.forCurrentThread().list();
    }

    /**
     * Comments of one trackable, sorted by CreatedAtDate using qb.orderDesc. The trackable id is bound on
     * a copy of the query.
     */
    public List<Comment> getCommentsForTrackable(final String trackableId) {
        // orderDesc puts the newest comment first.
        if(commentsByTrackable == null) {
            QueryBuilder qb = getSession().getCommentDao().queryBuilder();
            qb.where(CommentDao.Properties.TrackableId.eq(null));
            qb.orderDesc(CommentDao.Properties.CreatedAtDate);
            commentsByTrackable = qb.build();
        }
        Query<Comment> query = commentsByTrackable.forCurrentThread();
        query.setParameter(0, trackableId);
        return query.list();
    }

    /**
     * Notifications last updated within the past eight days, newest created first, PAGE_SIZE per
     * page; page 3 with a size of 20 reads with OFFSET 60.
     */
    public List<ICNotification> loadNotifications(int page) {
        StringBuilder query = new StringBuilder();
        query.append("WHERE T.last_updated_at >= ? ");
        query.append("ORDER BY T.created_at DESC ");
        query.append("LIMIT ");
        query.append(PAGE_SIZE.toString());

        if (page > 0) query.append(" OFFSET " + PAGE_SIZE * page);

        ICNotificationDao iCNotificationDao = getSession().getICNotificationDao();

        // Eight days back: 8 × 24 × 60 × 60000 = 691,200,000 ms before now.
        Date latestDate = new Date(new Date().getTime() - 8 * (24 * (60 * 60000)));

        // The cutoff is bound as an ISO-8601 string, the form the query compares against
        // last_updated_at.
        return iCNotificationDao.queryRawCreate(query.toString(), ISO8601Utils.format(latestDate)).list();
    }

    /**
     * Likes of one trackable, newest first, with the trackable id bound on the per-thread
     * instance.
     */
    public List<Like> getLikesForTrackable(final String trackableId) {
        if(likesByTrackable == null) {
            QueryBuilder qb = getSession().getLikeDao().queryBuilder();
            qb.where(LikeDao.Properties.TrackableId.eq(null));
            qb.orderDesc(LikeDao.Properties.CreatedAtDate);
            likesByTrackable = qb.build();
        }
        Query<Like> query = likesByTrackable.forCurrentThread();
        query.setParameter(0, trackableId);
        return query.list();
    }

    /**
     * Stores a new comment as unsynced, replaces its mentions and raises the parent trackable's
     * comment count by one.
     */
    public void addComment(Comment comment) {
        comment.setSynced(false);

        getSession().getCommentDao().insert(comment);

        // Clears any stored mentions for this comment id before inserting the current list, so
        // repeated calls do not duplicate mention rows.
        deleteMentionsByComment(comment.getId());

        if (!comment.getMentionList().isEmpty()) {
            for(Mention mention : comment.getMentionList()) {
                mention.setCommentId(comment.getId());
                if(!hasUser(mention.getMentionedUserId())) {
                    AuthRequest2 authRequest2 = new AuthRequest2(mention.getMentionedUserId(), false);
                    EventBus.getDefault().post(authRequest2);
                }
            }
            getSession().getMentionDao().insertInTx(comment.getMentionList());
        }

        Trackable trackable = comment.getTrackable();

        // A null count is taken as 0, so the first comment sets it to 1.
        if (trackable.getCommentCount() == null) {
            trackable.setCommentCount(1);
        } else {
            trackable.setCommentCount(trackable.getCommentCount() + 1);
        }

        // A DaoException from update is swallowed, so in that case the new count stays only on the
        // in-memory trackable.
        try {
            trackable.update();
        } catch(DaoException ignore) {
        }
    }

    /**
     * The count is lowered and written first, then the comment's mentions and the comment itself
     * are deleted.
     */
    public void deleteComment(Comment comment) {
        CommentDao commentDao = getSession().getCommentDao();

        Trackable trackable = comment.getTrackable();

        // A null count becomes 0; otherwise it drops by one.
        if (trackable.getCommentCount() == null) {
            trackable.setCommentCount(0);
        } else {
            trackable.setCommentCount(trackable.getCommentCount() - 1);
        }

        try {
            trackable.update();
        } catch(DaoException ignore) {
        }

        deleteMentionsByComment(comment.getId());

        commentDao.delete(comment);
    }

    /**
     * Writes a comment with insertOrReplace and replaces its mentions; unlike addComment it leaves
     * the synced flag and the comment count as they are.
     */
    public void saveComment(Comment comment) {
         getSession().getCommentDao().insertOrReplace(comment);

        deleteMentionsByComment(comment.getId());

        if (!comment.getMentionList().isEmpty()) {
            for(Mention mention : comment.getMentionList()) {
                mention.setCommentId(comment.getId());
                if(!hasUser(mention.getMentionedUserId())) {
                    AuthRequest2 authRequest2 = new AuthRequest2(mention.getMentionedUserId(), false);
                    EventBus.getDefault().post(authRequest2);
                }
            }
            getSession().getMentionDao().insertInTx(comment.getMentionList());
        }

    }

    /**
     * Sets an exact comment count; an unknown trackable id leaves everything unchanged.
     */
    public void setCommentCount(final String trackableId, int count) {
        TrackableDao trackableDao = getSession().getTrackableDao();
        Trackable trackable = trackableDao.load(trackableId);
        if (trackable != null) {
            trackable.setCommentCount(count);

            try {
                trackable.update();
            } catch(DaoException ignore) {
            }
        }
    }

    /**
     * Looks up the user's like on the trackable and, when one exists, marks the trackable as liked
     * and raises its in-memory like count by one.
     */
    public Like findCurrentLike(final String userId, Trackable trackable) {
        Like like = null;

        // The cached query has UserId at index 0 and TrackableId at index 1; both are rebound on
        // every call, so the id used when it was first built does not stick.
        if (likeByUserAndTrackable == null) {
            QueryBuilder<Like> qb = getSession().getLikeDao().queryBuilder();
            qb.where(LikeDao.Properties.UserId.eq(null), LikeDao.Properties.TrackableId.eq(trackable.getId()));
            qb.limit(1);

            likeByUserAndTrackable = qb.build();
        }

        likeByUserAndTrackable.setParameter(0, userId);
        likeByUserAndTrackable.setParameter(1, trackable.getId());

        List<Like> list = likeByUserAndTrackable.list();
        // Only the first match is used, since the query is limited to one row.
        if (list != null && list.size() > 0) {
            like = list.get(0);
            trackable.setCurrentUserLiked(like.getId());
            if (trackable.getLikeCount() != null) {
                trackable.setLikeCount(trackable.getLikeCount() + 1);
            } else {
                trackable.setLikeCount(1);
            }
        }

        return like;
    }

    /**
     * Adds a like only when the user has none stored on this trackable; otherwise nothing is
     * written.
     */
    public void addLike(Like like) {
        LikeDao likeDao = getSession().getLikeDao();

        // Built fresh on each call with both values fixed, so no parameters need binding.
        boolean update = likeDao.queryBuilder().where(LikeDao.Properties.UserId.eq(like.getUserId()), LikeDao.Properties.TrackableId.eq(like.getTrackableId())).buildCount().count() > 0;

        if (!update) {
            like.setCreatedAt(new Date());
            like.setSynced(false);
            likeDao.insert(like);

            Trackable trackable = like.getTrackable();
            // A null count is treated as 0, so the first like sets the count to 1.
            trackable.setLikeCount(trackable.getLikeCount() == null ? 1 : trackable.getLikeCount() + 1);
            trackable.setCurrentUserLiked(like.getId());

            try {
                trackable.update();
            } catch(DaoException ignore) {
            }
        }
    }

    /**
     * Deletes every stored notification sharing the entry's id, one at a time.
     */
    public void deleteNotification(ICNotification entry) {

        ICNotificationDao iCNotificationDao = getSession().getICNotificationDao();

        List<ICNotification> notifications = iCNotificationDao.queryBuilder().where(ICNotificationDao.Properties.Id.eq(entry.getId())).build().list();

        if (notifications != null) {
            for (ICNotification notification : notifications) {
                iCNotificationDao.delete(notification);
            }
        }
    }

    /**
     * Deletes the user's likes on the like's trackable and returns the ids of all deleted likes.
     */
    public List<String> removeLike(Like like) {
        LikeDao likeDao = getSession().getLikeDao();

        List<Like> entries = likeDao.queryBuilder().where(LikeDao.Properties.UserId.eq(like.getUserId()), LikeDao.Properties.TrackableId.eq(like.getTrackableId())).build().list();
        // The passed like is appended, so its id is always in the result even when no stored row
        // matched.
        entries.add(like);

        List<String> ret = new ArrayList<>(entries.size());

        for (Like entry : entries) {
            likeDao.delete(entry);
            ret.add(entry.getId());
        }

        // The count is adjusted once and currentUserLiked cleared; a DaoException from the update
        // is ignored.
        Trackable trackable = like.getTrackable();

        // The count drops by one, however many rows were deleted; an unknown count becomes 0.
        trackable.setLikeCount(trackable.getLikeCount() == null ? 0 : trackable.getLikeCount() - 1);
        trackable.setCurrentUserLiked(null);
        try {
            trackable.update();
        } catch(DaoException ignore) {
        }
        return ret;
    }

    /**
     * Data points whose synced flag is false.
     */
    public List<DataPoint> getUnsyncedDataPoints() {
        if (unsyncedDataPoints == null) {
            DataPointDao dataPointDao = getSession().getDataPointDao();
            QueryBuilder<DataPoint> qb = dataPointDao.queryBuilder();
            qb.where(DataPointDao.Properties.Synced.eq(false));
            unsyncedDataPoints = qb.build();
        }
        return unsyncedDataPoints.forCurrentThread().list();
    }

    /**
     * Reads the current user's earliest data point and latest two per measurement type, one type
     * or all, earliest results first; a point can appear in both parts.
     */
    public List<DataPoint> loadDataPoints(Measurement.TYPE measurementType) {
        DataPointDao dataPointDao = getSession().getDataPointDao();

        // The user id comes from the application session, not from a parameter, so a current user
        // must be set.
        String userId = application.getSession().getCurrentUser().getId();

        List<DataPoint> ret = new ArrayList<>();

        if (measurementType != null) {
            // The correlated subquery keeps, for each row's type, the single id with the smallest
            // capture_time among rows of the requested type.
            List<DataPoint> earliest = dataPointDao.queryRawCreate("WHERE T.id IN( SELECT dpi.id FROM datapoint dpi WHERE dpi.type = T.type AND type = ? ORDER BY capture_time ASC limit 1) AND T.user_id = ? ORDER BY T.type, T.capture_time ASC", measurementType.toString(), userId).list();
            if (earliest != null) {
                ret.addAll(earliest);
            }

            // Same shape with DESC and limit 2, giving the two most recent points of the type.
            List<DataPoint> last = dataPointDao.queryRawCreate("WHERE T.id IN( SELECT dpi.id FROM datapoint dpi WHERE dpi.type = T.type AND type = ? ORDER BY capture_time DESC limit 2) AND T.user_id = ? ORDER BY T.type, T.capture_time ASC", measurementType.toString(), userId).list();
            if (last != null) {
                ret.addAll(last);
            }

        } else {
            // Without a type filter, each type present for the user contributes its earliest
            // point.
            List<DataPoint> earliest = dataPointDao.queryRawCreate("WHERE T.id IN( SELECT dpi.id FROM datapoint dpi WHERE dpi.type = T.type ORDER BY capture_time ASC limit 1) AND T.user_id = ? ORDER BY T.type, T.capture_time ASC", userId).list();
            if (earliest != null) {
                ret.addAll(earliest);
            }

            List<DataPoint> last = dataPointDao.queryRawCreate("WHERE T.id IN( SELECT dpi.id FROM datapoint dpi WHERE dpi.type = T.type ORDER BY capture_time DESC limit 2) AND T.user_id = ? ORDER BY T.type, T.capture_time ASC", userId).list();
            if (last != null) {
                ret.addAll(last);
            }
        }

        return ret;
    }

    /**
     * Keys by data point id, so a point returned by both the earliest and latest queries is kept
     * once.
     */
    public Map<String, DataPoint> mapDataPointsById(Measurement.TYPE measurementType) {
        Map<String, DataPoint> ret = new HashMap<>();

        List<DataPoint> list = loadDataPoints(measurementType);
        for (DataPoint dataPoint : list) {
            ret.put(dataPoint.getId(), dataPoint);
        }
        return ret;
    }

    /**
     * The list is sorted by capture time with orderAsc(). Its first element is the result, or null when
     * the list is empty.
     */
    public DataPoint findEarliestDataPoint(final String userId, Measurement.TYPE measurementType) {
        DataPointDao dataPointDao = getSession().getDataPointDao();
        List<DataPoint> list = null;

        if (measurementType != null) {
            list = dataPointDao.queryBuilder().where(DataPointDao.Properties.UserId.eq(userId), DataPointDao.Properties.Type.eq(measurementType.toString())).orderAsc(DataPointDao.Properties.CaptureTime).list();
        } else {
            list = dataPointDao.queryBuilder().where(DataPointDao.Properties.UserId.eq(userId)).orderAsc(DataPointDao.Properties.CaptureTime).list();
        }

        DataPoint ret = null;
        if (list.size() > 0) {
            ret = list.get(0);
        }

        return ret;
    }

    /**
     * Returns the point with the highest capture time, across all types when measurementType is
     * null, or null when there are none.
     */
    public DataPoint findLatestDataPoint(final String userId, Measurement.TYPE measurementType) {
        DataPointDao dataPointDao = getSession().getDataPointDao();
        List<DataPoint> list = null;

        if (measurementType != null) {
            list = dataPointDao.queryBuilder().where(DataPointDao.Properties.UserId.eq(userId), DataPointDao.Properties.Type.eq(measurementType.toString())).orderDesc(DataPointDao.Properties.CaptureTime).list();
        } else {
            list = dataPointDao.queryBuilder().where(DataPointDao.Properties.UserId.eq(userId)).orderDesc(DataPointDao.Properties.CaptureTime).list();
        }

        DataPoint ret = null;
        if (list.size() > 0) {
            ret = list.get(0);  // top of list will be latest based on order
        }

        return ret;
    }

    /**
     * Builds one summary per type from loadDataPoints, which lists earliest points before latest
     * ones, so the first point seen for a type becomes Starting.
     */
    public Map<Measurement.TYPE, DataPoint.DataPointSummary> summarizeDataPoints(Measurement.TYPE measurementType) {
        List<DataPoint> points = loadDataPoints(measurementType);
        Map<Measurement.TYPE, DataPoint.DataPointSummary> ret = new HashMap<>();

        int pos = 0;
        while (pos < points.size()) {
            DataPoint p = points.get(pos);

            // Worked case for one type with points A earlier than B earlier than C: the sequence
            // A, B, C gives Starting A, Previous B, Last C.
            if (ret.get(Measurement.TYPE.valueOf(p.getType())) == null) {
                DataPoint.DataPointSummary summary = new DataPoint.DataPointSummary();
                summary.setStarting(p);
                ret.put(Measurement.TYPE.valueOf(p.getType()), summary);
            } else {
                // summary exists
                DataPoint.DataPointSummary summary = ret.get(Measurement.TYPE.valueOf(p.getType()));
                // A fourth point of the same type would shift Last into Previous and take Last
                // itself.
                if (summary.getPrevious() == null) {
                    summary.setPrevious(p);
                } else if (summary.getLast() == null) {
                    summary.setLast(p);
                } else {
                    summary.setPrevious(summary.getLast());
                    summary.setLast(p);
                }
            }
            pos += 1;
        }

        // resolve empty Previous and Last values. Set to Starting
        for (Map.Entry<Measurement.TYPE, DataPoint.DataPointSummary> entry : ret.entrySet()) {
            // With only Starting set, both Previous and Last become Starting; e.g. a single point
            // X shows up as X, X, then Last is filled here.
            DataPoint.DataPointSummary summary = entry.getValue();
            if (summary.getPrevious() == null) {
                summary.setLast(summary.getStarting());
                summary.setPrevious(summary.getStarting());
            } else if (summary.getLast() == null) {
                summary.setLast(summary.getPrevious());
                summary.setPrevious(summary.getStarting());
            }
        }

        return ret;
    }

    /**
     * Every measurement row, unfiltered.
     */
    public List<Measurement> getAllMeasurements() {
        return getSession().getMeasurementDao().loadAll();
    }

    /**
     * A null type name returns null without querying.
     */
    public Measurement findMeasurementByType(String typeName) {
        MeasurementDao mdao = getSession().getMeasurementDao();
        Measurement m = null;
        if (typeName != null) {
            // greenDAO's unique() returns null for no match and throws a DaoException when more
            // than one row matches.
            m = mdao.queryBuilder().where(MeasurementDao.Properties.Type.eq(typeName)).unique();
        }
        return m;
    }

    /**
     * Maps each measurement by its enum type; a later row with the same type replaces an earlier
     * one.
     */
    public Map<Measurement.TYPE, Measurement> getMeasurementsByType() {
        Map<Measurement.TYPE, Measurement> ret = new HashMap<>();
        List<Measurement> list = getAllMeasurements();

        int pos = 0;
        while (pos < list.size()) {
            Measurement m = list.get(pos);
            ret.put(m.getTypeEnum(), m);
            pos += 1;
        }

        return ret;
    }

    /**
     * Returns the first unit system matching the system name and measurement type, or null when
     * none match.
     */
    public UnitSystem findUnitSystem(UnitSystem.System systemName, String measurementType) {
        List<UnitSystem> usquery = daoSession.getUnitSystemDao().queryRaw("LEFT JOIN measurement_units mu ON mu.type = T.type  WHERE T.system =? AND T.type = ?", systemName.toString(), measurementType);
        UnitSystem ut = null;
        if (!usquery.isEmpty()) {
            ut = usquery.get(0);
        }
        return ut;
    }

    /**
     * Joins users through the performers table to the notification and returns the first
     * performer, or null.
     */
    public User findUserByNotification(final String notificationId) {
        List<User> users = daoSession.getUserDao().queryRaw("LEFT JOIN performers ON T.id = performers.performer_id LEFT JOIN notifications ON performers.notification_id = notifications.id WHERE notifications.id = ?", notificationId);
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * Removes data attached to trackables created before the cutoff, then the trackables
     * themselves; limit is in hours.
     */
    public void deleteOldTrackables(int limit) {

        // Likes and comments of old trackables are removed only when they are themselves marked
        // synced.
        WhereCondition.StringCondition where = new WhereCondition.StringCondition("trackable_id IN (SELECT id FROM trackables    WHERE created_at < '"+ getCutoffDate(limit) +"') AND synced = 1");
        // Mentions of old trackables are removed whatever their sync state.
        daoSession.getMentionDao().queryBuilder().where(new WhereCondition.StringCondition("trackable_id IN (SELECT id FROM trackables    WHERE created_at < '"+ getCutoffDate(limit) +"')")).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

        // Child rows are removed before the trackables, so no like, comment, mention or tag link
        // is left pointing at a deleted trackable id.
        daoSession.getLikeDao().queryBuilder().where(where).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

        daoSession.getCommentDao().queryBuilder().where(where).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

        where = new WhereCondition.StringCondition("trackable_id IN (SELECT id FROM trackables    WHERE created_at < '"+ getCutoffDate(limit) +"')");
        // Tag links of old trackables are removed without a synced condition.
        daoSession.getTrackableTagDao().queryBuilder().where(where).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

        // delete the trackables last
        daoSession.getTrackableDao().queryBuilder().where(TrackableDao.Properties.CreatedAtDate.lt(getCutoffDate(limit)), TrackableDao.Properties.Synced.eq(true)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

    }

    /**
     * Returns now minus limit hours as an ISO-8601 string; limit 48 gives the time two days ago.
     */
    public String getCutoffDate(int limit) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(Calendar.getInstance().getTime());
        // Calendar.HOUR with a negative amount moves back in time, e.g. limit 24 moves one day
        // back.
        cal.add(Calendar.HOUR, limit * -1);

        return ISO8601Utils.format(cal.getTime());
    }

    /**
     * Reads the glass total from the most recent water trackable created since today's midnight,
     * or returns 0 when there is none today.
     */
    public int getTotalGlassesToday(String userId) {
        TrackableDao trackableDao = getSession().getTrackableDao();

        Date midnight = application.getDateFormatHelper().getStartOfDay(new Date());
        String todayString = ISO8601Utils.format(midnight);

        // The newest row today carries the current total, because saving water writes that total
        // onto all of today's rows.
        List<Trackable> list = trackableDao.queryBuilder().where(TrackableDao.Properties.UserId.eq(userId), TrackableDao.Properties.Type.eq("Water"), TrackableDao.Properties.CreatedAtDate.ge(todayString)).orderDesc(TrackableDao.Properties.CreatedAtDate).limit(1).list();
        return list.size() > 0 ? list.get(0).getTotalGlassesToday() : 0;
    }

    /**
     * Sets total_glasses_today on every one of the user's water trackables created since today's
     * midnight.
     */
    public void updateTotalGlassesToday(final int glasses, final String userId) {
        Date midnight = application.getDateFormatHelper().getStartOfDay(new Date());
        String todayString = ISO8601Utils.format(midnight);

        // Update total glasses for this user record for the current day
        StringBuilder query = new StringBuilder();
        query.append("UPDATE trackables SET total_glasses_today = ");
        // The int count is placed straight into the SQL, while the date and user id are bound as
        // arguments.
        query.append(glasses);
        query.append(" WHERE created_at >= ?");
        query.append(" AND user_id = ?");
        query.append(" AND type = ");
        query.append("\"Water\"");

        database.execSQL(query.toString(), new Object[] { todayString, userId });
    }

    /**
     * Upserts each item of the holder under the holder's user and date: an existing row of the
     * same type has its value replaced, otherwise the item is inserted.
     */
    public void saveSummaryData(SummaryDataHolder summaryDataHolder) {
        SummaryDataDao summaryDataDao = getSession().getSummaryDataDao();

        QueryBuilder<SummaryData> queryBuilder = summaryDataDao.queryBuilder();
        queryBuilder.where(
                SummaryDataDao.Properties.Type.eq(null),
                SummaryDataDao.Properties.SummaryDate.eq(summaryDataHolder.getSummaryDateString()),
                SummaryDataDao.Properties.UserId.eq(summaryDataHolder.getUserId()));

        // Built once per call; index 0, the type, is rebound for each item while the date and user
        // stay fixed.
        Query<SummaryData> summaryDataQuery = queryBuilder.build().forCurrentThread();

        for (SummaryData summaryData : summaryDataHolder.getSummaryDataList()) {
            summaryDataQuery.setParameter(0, summaryData.getType());
            SummaryData summary = summaryDataQuery.unique();

            if (summary != null) {
                summary.setValue(summaryData.getValue());
                summaryDataDao.update(summary);
            } else {
                summaryData.setUserId(summaryDataHolder.getUserId());
                summaryData.setSummaryDate(summaryDataHolder.getSummaryDateString());
                summaryDataDao.insert(summaryData);
            }
        }
    }

    /**
     * Adjusts today's summary row for the trackable's user and type; trackables created before
     * today's midnight leave it unchanged.
     */
    public void updateSummary(Trackable trackable, int type) {
        // An empty createdAtDate string skips the date check, so the trackable is treated as
        // today's.
        if (!trackable.getCreatedAtDate().isEmpty()) {
            Date currentMidnight = application.getDateFormatHelper().getStartOfDay(new Date());
            Date createdAtDate = trackable.getCreatedAt();
            if (createdAtDate.before(currentMidnight)) {
                return;
            }
        }
        String userId = trackable.getUserId();
        int value = 0;
        TrackableType trackableType = TrackableType.valueOf(trackable.getType());
        switch (trackableType) {
            // Food counts entries: +1 on insert, −1 on delete, and an update changes nothing.
            case Food:
                if (type == ACTION_INSERT) {
                    value = 1;
                } else if (type == ACTION_DELETE) {
                    value = -1;
                } else {
                    return;
                }
                break;
            // Water stores total millilitres, e.g. 4 glasses give 1000; on delete the entry's
            // amount is taken off first, so 5 total minus 2 gives 750.
            case Water:
                if (type == ACTION_DELETE) {
                    value = (trackable.getTotalGlassesToday() - trackable.getAmount()) * GLASS_ML;
                } else {
                    value = trackable.getTotalGlassesToday() * GLASS_ML;
                }
                break;
            // Exercise adds calories: the full value on insert, minus it on delete, and on update
            // the difference from the stored row.
            case Exercise:
                value = trackable.getCaloriesBurned();
                // Detaching makes the load below read the row from the database instead of
                // returning this same object, so the old calories are visible; e.g. old 200 and
                // new 300 add 100.
                getSession().getTrackableDao().detach(trackable);
                if (type == ACTION_UPDATE) {
                    Trackable oldTrackable = getSession().getTrackableDao().load(trackable.getId());
                    if (oldTrackable != null) {
                        int calories = oldTrackable.getCaloriesBurned();
                        value = trackable.getCaloriesBurned() - calories;
                    }
                } else if (type == ACTION_DELETE) {
                    value = -trackable.getCaloriesBurned();
                }
                break;
            default:
                return;
        }
        // Looks up today's row for this user and type using the date helper's ISO form of today.
        SummaryDataDao summaryDataDao = getSession().getSummaryDataDao();
        QueryBuilder queryBuilder = summaryDataDao.queryBuilder();
        queryBuilder.where(
                SummaryDataDao.Properties.Type.eq(trackableType),
                SummaryDataDao.Properties.SummaryDate.eq(DateFormatHelper.getInstance(application).getTodayIso()),
                SummaryDataDao.Properties.UserId.eq(userId));

        SummaryData summary = (SummaryData) queryBuilder.build().forCurrentThread().unique();
        if (summary != null) {
            // Water replaces the stored value, since its value is already a running total; Food
            // and Exercise add their delta to it.
            if (TrackableType.Water.toString().equals(trackableType.toString())) {
                summary.setValue(value);
            } else {
                summary.setValue(value + summary.getValue());
            }
            summaryDataDao.update(summary);
        } else {
            summary = new SummaryData();
            summary.setUserId(trackable.getUserId());
            summary.setType(trackableType.toString());
            summary.setValue(value);
            summary.setSummaryDate(DateFormatHelper.getInstance(application).getTodayIso());
            summaryDataDao.insert(summary);
        }
    }

    /**
     * Returns null when the user has no summary rows for that date string.
     */
    public SummaryDataHolder loadSummaryData(String userId, String dateString) {
        SummaryDataDao summaryDataDao = daoSession.getSummaryDataDao();
        QueryBuilder<SummaryData> queryBuilder = summaryDataDao.queryBuilder();
        queryBuilder.where(SummaryDataDao.Properties.SummaryDate.eq(dateString),
                SummaryDataDao.Properties.UserId.eq(userId));
        List<SummaryData> summaryDataList = queryBuilder.build().forCurrentThread().list();
        if (summaryDataList == null || summaryDataList.isEmpty()) return null;
        return new SummaryDataHolder(summaryDataList, userId, dateString);
    }

    /**
     * When isSynced is false the user's synced flag is left as it was, not cleared.
     */
    public void saveUser(User user, boolean isSynced) {
        UserDao userDao = daoSession.getUserDao();
        AttachedImageDao attachedImageDao = daoSession.getAttachedImageDao();
        if (isSynced) {
            user.setSynced(true);
        }

        // The first write stores the user so the attached image can refer to its id.
        userDao.insertOrReplace(user);
        AttachedImage attachedImage = user.getAttachedImage();
        // The image and user are linked both ways, and the user is written a second time so the
        // stored row carries attachedImageId.
        if (attachedImage != null) {
            attachedImage.setUserId(user.getId());
            user.setAttachedImageId(attachedImage.getId());
            attachedImageDao.insertOrReplace(attachedImage);
            userDao.insertOrReplace(user);
        } else {
            // Set after the user was written, so this change reaches only the in-memory user.
            user.setAttachedImageId(null);
        }
    }

}
