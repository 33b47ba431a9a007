/*
 * Exercises the app's local store with a user logged in against the test server. The first test
 * saves a food post with a tag, a comment holding a mention, and a like, then clears the session
 * cache. It reads them back three ways: through the feed page, through the daily summary, and
 * through the calls the bulk upload builds. The second test writes a schema-17 database file by
 * hand, lets alice's login upgrade it, and checks that the old users and posts survive with their
 * fields, tags and unsynced state.
 */
package com.raldeto.mobile.ichange.data.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.fasterxml.jackson.databind.util.ISO8601Utils;
import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.drafts.TextWithMentions;
import com.raldeto.mobile.ichange.models.AttachedImageDao;
import com.raldeto.mobile.ichange.models.BulkSyncDao;
import com.raldeto.mobile.ichange.models.Comment;
import com.raldeto.mobile.ichange.models.CommentDao;
import com.raldeto.mobile.ichange.models.DataPointDao;
import com.raldeto.mobile.ichange.models.ExerciseDao;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.FriendDao;
import com.raldeto.mobile.ichange.models.IntensityDao;
import com.raldeto.mobile.ichange.models.Like;
import com.raldeto.mobile.ichange.models.LikeDao;
import com.raldeto.mobile.ichange.models.MeasurementDao;
import com.raldeto.mobile.ichange.models.MeasurementUnitDao;
import com.raldeto.mobile.ichange.models.NutritionClubDao;
import com.raldeto.mobile.ichange.models.RecentExerciseDao;
import com.raldeto.mobile.ichange.models.Tag;
import com.raldeto.mobile.ichange.models.TagDao;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.TrackableTagDao;
import com.raldeto.mobile.ichange.models.UnitSystemDao;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.models.goals.GoalDao;
import com.raldeto.mobile.ichange.models.mentions.MentionDao;
import com.raldeto.mobile.ichange.models.notifications.PerformerDao;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IChangeDataStoreTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void postWithTagCommentMentionAndLikeReadsBackForTheFeedAndTheUpload() throws Exception {
        // Logging in opens alice's store, which is then taken from the application rather than
        // built by the test.
        AppTestSupport.logIn(AppTestSupport.openLogin(), "alice", "alice123");
        IChangeMobileApplication app = (IChangeMobileApplication) RuntimeEnvironment.getApplication();
        IChangeDataStore store = app.getDatabase();
        User alice = app.getSession().getCurrentUser();

        // The new store is seeded from the assets.
        assertTrue(store.exerciseExists("biking"));
        // Seeding loads both exercises and their intensities: biking comes with three.
        assertEquals(3, store.getSession().getExerciseDao().load("biking").getIntensities().size());
        assertTrue(store.tagExists("fruits"));

        // Saved the way AppController saves a new food post, a comment and a like.
        Tag fruits = store.getSession().getTagDao().load("fruits");
        FoodTrackable food = new FoodTrackable();
        food.setCreatedAt(new Date());
        food.setDescription("Apple and oats");
        food.setUser(alice);
        food.setTags(Collections.singletonList(fruits));
        food.setSynced(false);
        // The post is marked unsynced, which is what makes the bulk upload pick it up at the end.
        store.saveTrackable(food);

        User bob = new User();
        bob.setId("u-bob");
        bob.setUserName("bob");
        // bob is saved before the mention is parsed; the later assertions expect "@bob" to resolve
        // to his id, u-bob.
        store.saveUser(bob, true);
        Comment comment = new Comment();
        comment.setId(UUID.randomUUID().toString());
        comment.setTrackable(food);
        comment.setCommentableType(food.getType());
        comment.setCommentableId(food.getId());
        comment.setUser(alice);
        comment.setCreatedAt(new Date());
        // The parse yields both the mention list and the text stored as content; the comment's id
        // ties the mentions to this comment.
        TextWithMentions parsed = app.getSyncManager().parseMentions("Looks good @bob", comment.getId());
        comment.setMentionList(parsed.getMentions());
        comment.setContent(parsed.getText());
        store.addComment(comment);

        Like like = new Like();
        like.setTrackable(food);
        like.setUser(alice);
        store.addLike(like);

        // Read back from the tables, not from the session's cache: the home feed's first page...
        store.getSession().clear();
        Trackable post = find(store.loadTrackablesPage(alice.getId(), new Date(), 0, true), food.getId());
        assertTrue(post instanceof FoodTrackable);
        assertEquals("Apple and oats", post.getDescription());
        assertEquals(Integer.valueOf(1), post.getCommentCount());
        assertEquals(Integer.valueOf(1), post.getLikeCount());
        // currentUserLiked holds the id of alice's like, not a flag.
        assertEquals(like.getId(), post.getCurrentUserLiked());
        List<Tag> tags = store.loadTags((FoodTrackable) post);
        assertEquals(1, tags.size());
        assertEquals("fruits", tags.get(0).getId());
        Comment stored = store.getCommentsForTrackable(food.getId()).get(0);
        // Stored content carries the mentioned user's id, while the client content keeps the name
        // as typed.
        assertEquals("Looks good @u-bob", stored.getContent());
        assertEquals("Looks good @bob", stored.getClientContent());
        // Today's summary, keyed by DateFormatHelper's start of day, counts the post.
        assertEquals(1, store.loadSummaryData(alice.getId(), app.getDateFormatHelper().getTodayIso()).getFoodData().getValue());

        // ...and the calls the upload builds from the unsynced rows.
        Map<String, Object> calls = new BulkSyncDao(app).getSyncronizableData().get(0).getMap();
        assertEquals(food.getId(), ((Trackable) calls.get("/api/1.1.0/activities")).getId());
        Comment upComment = (Comment) calls.get("/api/1.1.0/comments");
        assertEquals(comment.getId(), upComment.getId());
        // The uploaded comment's mention points at u-bob, which ties the parse above to the
        // upload.
        assertEquals("u-bob", upComment.getMentionList().get(0).getMentionedUserId());
        assertEquals(like.getId(), ((Like) calls.get("/api/1.1.0/likes")).getId());
    }

    /**
     * A database left at schema 17 is upgraded when alice logs in, and keeps its users and posts.
     * 17 is the oldest version the chain brings up intact: from 16 MentionsMigration rebuilds the
     * posts table with today's columns, which TrackablesMigration then reads at its older positions.
     */
    @Test
    public void databaseAtSchema17IsUpgradedAndKeepsItsUsersAndPosts() throws Exception {
        IChangeMobileApplication app = (IChangeMobileApplication) RuntimeEnvironment.getApplication();
        // The file is named for alice's user id, so her login opens and upgrades this database
        // instead of creating a new one.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("IChangeMobile_u-alice"), null);
        // users before FriendStatusMigration, trackables and notifications before TrackablesMigration
        // (the columns TrackablesMigration reads by position), no summary table yet.
        db.execSQL("CREATE TABLE 'users' ('id' TEXT PRIMARY KEY NOT NULL ,'first_name' TEXT,'last_name' TEXT,'user_name' TEXT,"
                + "'mobile_phone' TEXT,'email_address' TEXT,'height' REAL,'weight' REAL,'gender' TEXT,'age' INTEGER,'image_path' TEXT,"
                + "'birthday' TEXT,'country' TEXT,'timezone' TEXT,'zipcode' TEXT,'units_of_measure' TEXT,'bio' TEXT,'created_at' TEXT,"
                + "'last_updated_at' TEXT,'synced' INTEGER NOT NULL ,'country_code' TEXT,'wechat_id' TEXT,'qq_id' TEXT,"
                + "'common_friends' INTEGER,'u_l' TEXT,'attached_image_id' TEXT);");
        // The columns are kept in their schema-17 order because TrackablesMigration reads them by
        // position.
        db.execSQL("CREATE TABLE 'trackables' ('id' TEXT PRIMARY KEY NOT NULL ,'type' TEXT,'description' TEXT,'created_at' TEXT,"
                + "'last_updated_at' TEXT,'like_count' INTEGER,'current_user_liked' TEXT,'comment_count' INTEGER,'meal_time' TEXT,"
                + "'amount' INTEGER,'total_glasses_today' INTEGER,'calories_burned' INTEGER,'duration' INTEGER,'current_weight' REAL,"
                + "'burnRate' REAL,'user_overwrite' INTEGER,'nutrition_club_id' TEXT,'current_long' REAL,'current_lat' REAL,"
                + "'author_id' TEXT,'user_id' TEXT NOT NULL ,'measurement_datapoint_id' TEXT,'measurement_value' REAL,"
                + "'measurement_initial' REAL,'measurement_type' TEXT,'synced' INTEGER NOT NULL ,'exercise_id' TEXT,'intensityId' TEXT);");
        db.execSQL("CREATE TABLE 'notifications' ('id' TEXT PRIMARY KEY NOT NULL ,'viewed' INTEGER NOT NULL ,'mentioned' INTEGER,"
                + "'synced' INTEGER NOT NULL ,'created_at' TEXT,'last_updated_at' TEXT,'total_performers' INTEGER,'type' TEXT,"
                + "'notifiable_type' TEXT,'receiver_id' TEXT NOT NULL ,'status' TEXT,'notifiable_id' TEXT,'notifiable_owner_id' TEXT,"
                + "'notifiable_author_id' TEXT,'notifiable_activity_id' TEXT,'notifiable_activity_type' TEXT);");
        // The other tables stood at 17 as their DAOs make them.
        FriendDao.createTable(db, false);
        NutritionClubDao.createTable(db, false);
        ExerciseDao.createTable(db, false);
        IntensityDao.createTable(db, false);
        TagDao.createTable(db, false);
        TrackableTagDao.createTable(db, false);
        CommentDao.createTable(db, false);
        LikeDao.createTable(db, false);
        PerformerDao.createTable(db, false);
        MentionDao.createTable(db, false);
        MeasurementUnitDao.createTable(db, false);
        UnitSystemDao.createTable(db, false);
        MeasurementDao.createTable(db, false);
        DataPointDao.createTable(db, false);
        GoalDao.createTable(db, false);
        RecentExerciseDao.createTable(db, false);
        AttachedImageDao.createTable(db, false);
        db.execSQL("INSERT INTO users (id, first_name, user_name, synced) VALUES ('u-olga', 'Olga', 'olga', 1)");
        // Only a few columns are filled; synced = 0 must survive the upgrade for the unsynced
        // check at the end.
        db.execSQL("INSERT INTO trackables (id, type, description, created_at, like_count, comment_count, meal_time, user_id, synced)"
                + " VALUES ('old-1', 'Food', 'Porridge', ?, 2, 1, 'Breakfast', 'u-alice', 0)", new Object[] {ISO8601Utils.format(new Date())});
        db.execSQL("INSERT INTO trackable_tags (trackable_id, tag_id) VALUES ('old-1', 'grains')");
        // Setting user_version to 17 makes the open helper run the migrations from 17 when the app
        // next opens the file.
        db.setVersion(17);
        // The handle is closed before the login, so the app opens the file itself.
        db.close();

        AppTestSupport.logIn(AppTestSupport.openLogin(), "alice", "alice123");
        IChangeDataStore store = app.getDatabase();

        // The upgrade chain ends at 19.
        assertEquals(19, store.getSession().getDatabase().getVersion());
        // Read with the friend_status column of schema 19.
        assertEquals("Olga", store.findUserById("u-olga").getFirstName());
        // The page is loaded with false as its last argument, unlike the first test, and the old
        // post must be found on it.
        Trackable old = find(store.loadTrackablesPage("u-alice", new Date(), 0, false), "old-1");
        assertEquals("Porridge", old.getDescription());
        assertEquals("Breakfast", old.getMealTime());
        assertEquals(Integer.valueOf(2), old.getLikeCount());
        // The link row written into trackable_tags before the upgrade still resolves after it.
        assertEquals("grains", store.loadTags((FoodTrackable) old).get(0).getId());
        // The post was written with synced = 0, so it must still be among the unsynced posts.
        assertNotNull(find(store.getUnsyncedTrackables(), "old-1"));
    }

    /**
     * Finds a post by id; if it is missing, the error message reports how many posts were
     * searched.
     */
    private static Trackable find(List<Trackable> trackables, String id) {
        for (Trackable t : trackables) {
            if (t.getId().equals(id)) {
                return t;
            }
        }
        throw new AssertionError(id + " not among " + trackables.size() + " posts");
    }
}
