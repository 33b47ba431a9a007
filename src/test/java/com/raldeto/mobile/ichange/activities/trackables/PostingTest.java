/*
 * Drives alice's posting screens against the test server while keeping the home screen in a
 * device-like lifecycle. open() taps "+" and stops home; backHome() brings home back after a
 * screen finishes in place; landHome() replaces home when a screen finishes by starting a new one.
 * The choreographer is paused, so frames pass only through frames(), which idles the main looper
 * for 100 ms. await wraps AppTestSupport.waitFor with frames(), so every wait also lets posted
 * work and layout run. Feed checks read the adapter's row views as text through texts(); server
 * checks read Bob's feed and pick alice's posts with post().
 */
package com.raldeto.mobile.ichange.activities.trackables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.camera.CapturePhotoActivity;
import com.raldeto.mobile.ichange.activities.friends.FriendProfileActivity;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.activities.trackables.checkintrackable.CheckinTrackableEditActivity;
import com.raldeto.mobile.ichange.activities.trackables.exercisetrackable.ChooseExerciseActivity;
import com.raldeto.mobile.ichange.activities.trackables.exercisetrackable.ExerciseTrackableEditActivity;
import com.raldeto.mobile.ichange.activities.trackables.exercisetrackable.ExerciseTrackableShowActivity;
import com.raldeto.mobile.ichange.activities.trackables.foodtrackable.FoodTrackableCreateActivity;
import com.raldeto.mobile.ichange.activities.trackables.foodtrackable.FoodTrackableEditActivity;
import com.raldeto.mobile.ichange.activities.trackables.foodtrackable.FoodTrackableShowActivity;
import com.raldeto.mobile.ichange.activities.trackables.friendposttrackable.FriendPostTrackableEditActivity;
import com.raldeto.mobile.ichange.activities.trackables.statustrackable.StatusTrackableEditActivity;
import com.raldeto.mobile.ichange.activities.trackables.watertrackable.WaterTrackableEditActivity;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.models.TrackableDao;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Posting from the "+" menu: food with a photo and a tag, an exercise, water and a status; each is
 * saved locally, shown in the home feed and uploaded through the SYNC_UPDATE receiver; then an edit
 * and a delete.
 */
@RunWith(RobolectricTestRunner.class)
public class PostingTest {

    /** The home screen; it is stopped while another screen is in front, as on a device. */
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void postsShowInTheFeedReachTheServerAndCanBeEditedAndDeleted() throws Exception {
        // home is a field because landHome replaces it whenever a screen finishes by starting a
        // new home screen.
        home = Robolectric.buildActivity(MainActivity.class, AppTestSupport.logIn(AppTestSupport.openLogin(), "alice", "alice123")).setup();
        // From here frames take time, so the feed's smooth scroll ends as on a device.
        ShadowChoreographer.setPaused(true);

        // Food: the camera screen's gallery button, the system's pick answered with a picture; lunch,
        // the first tag, a description.
        FoodTrackableCreateActivity food = open(1, FoodTrackableCreateActivity.class);
        // The photo button starts the capture screen for a result; that request's intent is needed
        // later to deliver the reply.
        food.findViewById(R.id.tif_add_photo_button).performClick();
        // peek leaves the request queued, so follow below can still take the same intent to build
        // the capture screen.
        Intent captureIntent = shadowOf(food).peekNextStartedActivityForResult().intent;
        CapturePhotoActivity capture = AppTestSupport.follow(food, CapturePhotoActivity.class);
        capture.findViewById(R.id.button_image_gallery).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick's reply carries the URI of the fake media-store row that galleryPicture
        // registered.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPicture()));
        assertTrue(capture.isFinishing());
        // Each screen is built on its own, so capture's result code and intent are handed to food
        // by hand, as the reply to captureIntent.
        shadowOf(food).receiveResult(captureIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        ViewGroup tagRow = (ViewGroup) food.findViewById(R.id.food_trackable_tag_fragment_recyclerView);
        // The tags load asynchronously; tapping before a row exists would find no child.
        await("the tags", () -> tagRow.getChildCount() > 0);
        ((ViewGroup) food.findViewById(R.id.food_trackable_meal_time_fragment_recyclerView)).getChildAt(1).performClick();
        // The first tag; the server check later expects its id to be "herbalife".
        tagRow.getChildAt(0).performClick();
        ((EditText) food.findViewById(R.id.trackable_description_fragment_editText)).setText("Salad for lunch");
        // tapAction waits until the action-bar item exists before clicking it.
        tapAction(food, R.id.action_save_trackable_changes);
        assertTrue(food.isFinishing());
        // Food finished in place, so home only has to come back, not be rebuilt.
        backHome();

        // Exercise: the first one of the list, 30 minutes.
        ChooseExerciseActivity choose = open(3, ChooseExerciseActivity.class);
        // Row 3 of the "+" popup opened the exercise chooser.
        ListView exercises = (ListView) choose.findViewById(R.id.choose_exercise_activity_list);
        // Position 1 is clicked next, so the list needs at least two rows.
        await("the exercises", () -> exercises.getAdapter().getCount() > 1);
        // The view is null; position 1 and id 1 are passed through to the list's item-click
        // listener.
        exercises.performItemClick(null, 1, 1);
        ExerciseTrackableEditActivity exercise = AppTestSupport.follow(choose, ExerciseTrackableEditActivity.class);
        // The screen's private dataPoint field is read by reflection; saving waits until it has
        // been set.
        await("the weight", () -> field(exercise, "dataPoint") != null);
        ((EditText) exercise.findViewById(R.id.etr2__minutes_edit)).setText("30");
        tapAction(exercise, R.id.action_save_trackable_changes);
        // Saving an exercise finishes the screen by starting a new home, hence landHome and not
        // backHome.
        landHome(exercise);

        // A glass of water; a status.
        WaterTrackableEditActivity water = open(2, WaterTrackableEditActivity.class);
        // Water is saved with no input at all, so the feed shows its default of "1 GLASSES".
        tapAction(water, R.id.action_save_trackable_changes);
        landHome(water);
        StatusTrackableEditActivity status = open(0, StatusTrackableEditActivity.class);
        ((EditText) status.findViewById(R.id.trackable_description_fragment_editText)).setText("Feeling great");
        tapAction(status, R.id.action_save_trackable_changes);
        landHome(status);

        // A check-in where the device is.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // The location is simulated before the check-in screen opens, and the server check below
        // expects this latitude back.
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Row 4 of the popup is the check-in.
        CheckinTrackableEditActivity checkin = open(4, CheckinTrackableEditActivity.class);
        ((EditText) checkin.findViewById(R.id.trackable_description_fragment_editText)).setText("At the club");
        tapAction(checkin, R.id.action_save_trackable_changes);
        landHome(checkin);

        // A post on Bob's wall: the drawer's Friends, Bob, Post.
        ((ListView) home.get().findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        // The friend list is a fragment that appears after the drawer tap, and its rows load
        // later; the wait covers both.
        await("the friends", () -> home.get().findViewById(R.id.frd_1_friend_list) != null
                && rowShowing((ListView) home.get().findViewById(R.id.frd_1_friend_list), "bob") >= 0);
        ListView friends = (ListView) home.get().findViewById(R.id.frd_1_friend_list);
        // The position comes from rowShowing, so the tap does not depend on where Bob sits in the
        // list.
        friends.performItemClick(null, rowShowing(friends, "bob"), 0);
        // Home stops before the profile screen is built, in the same order as open().
        stopHome();
        FriendProfileActivity bob = AppTestSupport.follow(home.get(), FriendProfileActivity.class);
        // The post button must be both present and shown before it is clicked.
        await("Bob's profile", () -> bob.findViewById(R.id.profile_post_main) != null && bob.findViewById(R.id.profile_post_main).isShown());
        bob.findViewById(R.id.profile_post_main).performClick();
        FriendPostTrackableEditActivity wallPost = AppTestSupport.follow(bob, FriendPostTrackableEditActivity.class);
        ((EditText) wallPost.findViewById(R.id.trackable_description_fragment_editText)).setText("Well done, Bob!");
        tapAction(wallPost, R.id.action_save_trackable_changes);
        // The wall post finishes in place, so the profile screen is left with back and home comes
        // back through backHome.
        assertTrue(wallPost.isFinishing());
        bob.onBackPressed();
        backHome();
        ((ListView) home.get().findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);

        // Each shows in the home feed; the upload brings each to the server, where Bob (a friend) sees it.
        await("the home feed", () -> feed().contains("Feeling great"));
        // texts() joins the texts of a row with " | ", so a meal row reads "LUNCH | Salad for
        // lunch".
        for (String text : new String[] {"LUNCH | Salad for lunch", "BADMINTON | 30 minutes", "1 GLASSES", "At the club"}) {
            assertTrue(feed(), feed().contains(text));
        }
        // The wait ends once Bob's feed from the server holds this many activities.
        await("the upload", () -> bobsFeed().size() == 9);
        IChangeDataStore store = ((IChangeMobileApplication) RuntimeEnvironment.getApplication()).getDatabase();
        // Both queues, new posts and edited ones, must be empty, so the device counts every row as
        // uploaded.
        await("the rows marked synced", () -> store.getUnsyncedTrackables().isEmpty() && store.getUnsyncedTrackablesByUpdate().isEmpty());
        JsonNode bobs = bobsFeed();
        JsonNode meal = post(bobs, "Food");
        assertEquals("Salad for lunch", meal.path("description").asText());
        assertEquals("lunch", meal.path("meal_time").asText());
        // The first tag tapped on the food screen must arrive as the id "herbalife".
        assertEquals("herbalife", meal.path("tags").path(0).path("id").asText());
        // The photo is fetched from the server's /images/original/<filename>.jpeg, using the
        // filename the post lists first.
        BufferedImage photo = ImageIO.read(new URL(baseUrl() + "/images/original/" + meal.path("images").path(0).path("filename").asText() + ".jpeg"));
        // The gallery picture was 80 by 60; the stored original must come back with equal sides.
        assertEquals(photo.getHeight(), photo.getWidth());
        assertEquals(30, post(bobs, "Exercise").path("duration").asInt());
        assertEquals(1, post(bobs, "Water").path("amount").asInt());
        assertEquals("Feeling great", post(bobs, "StatusUpdate").path("description").asText());
        assertEquals("At the club", post(bobs, "NutritionClubCheckin").path("description").asText());
        // The latitude is a double, so it is compared within 1e-6.
        assertEquals(31.23, post(bobs, "NutritionClubCheckin").path("latitude").asDouble(), 1e-6);
        JsonNode onBobsWall = post(bobs, "FriendPost");
        // A FriendPost's user_id is the wall's owner, Bob; post() matched it by alice as
        // author_id.
        assertEquals("u-bob", onBobsWall.path("user_id").asText());
        assertEquals("Well done, Bob!", onBobsWall.path("description").asText());

        // Edit the meal: its row, the details, Edit, a new description, save.
        FoodTrackableShowActivity shownMeal = openRow("Salad for lunch", FoodTrackableShowActivity.class);
        // On the details screen, the Edit action opens the edit form.
        tapAction(shownMeal, R.id.action_edit_trackable);
        FoodTrackableEditActivity editMeal = AppTestSupport.follow(shownMeal, FoodTrackableEditActivity.class);
        ((EditText) editMeal.findViewById(R.id.trackable_description_fragment_editText)).setText("Salad and soup");
        tapAction(editMeal, R.id.action_save_trackable_changes);
        assertTrue(editMeal.isFinishing());
        // The edit finishes in place; the server and the feed are then polled separately, since
        // either may lag.
        backHome();
        await("the edit on the server", () -> "Salad and soup".equals(post(bobsFeed(), "Food").path("description").asText()));
        await("the edit in the home feed", () -> feed().contains("Salad and soup"));

        // Delete the exercise: its row, the details, Edit, Delete, confirm.
        ExerciseTrackableShowActivity shownExercise = openRow("BADMINTON", ExerciseTrackableShowActivity.class);
        // On the details screen, the Edit action opens the exercise form, which holds the delete
        // action.
        tapAction(shownExercise, R.id.action_edit_trackable);
        ExerciseTrackableEditActivity editExercise = AppTestSupport.follow(shownExercise, ExerciseTrackableEditActivity.class);
        // The wait lets the form load the stored post before the delete acts on it.
        await("the stored minutes", () -> "30".equals(((EditText) editExercise.findViewById(R.id.etr2__minutes_edit)).getText().toString()));
        tapAction(editExercise, R.id.action_delete_trackable_changes);
        // Frames pass so the confirmation dialog exists before getLatestDialog is read.
        frames();
        ShadowDialog.getLatestDialog().findViewById(R.id.dtf_delete_button).performClick();
        // Deleting finishes the screen by starting a new home.
        landHome(editExercise);
        await("the delete on the server", () -> post(bobsFeed(), "Exercise") == null);
        await("the delete in the home feed", () -> {
            String feed = feed();
            // Requiring "Feeling great" as well keeps an empty or not-yet-loaded feed from passing
            // the "no BADMINTON" check.
            return feed.contains("Feeling great") && !feed.contains("BADMINTON");
        });
    }

    @Test
    public void postsMissingWhatTheyNeedShowTheMessageAndAreNotSaved() throws Exception {
        // Same start as the first test: logged in as alice, with frames passing only through
        // frames().
        home = Robolectric.buildActivity(MainActivity.class, AppTestSupport.logIn(AppTestSupport.openLogin(), "alice", "alice123")).setup();
        ShadowChoreographer.setPaused(true);
        TrackableDao posts = ((IChangeMobileApplication) RuntimeEnvironment.getApplication()).getDatabase().getSession().getTrackableDao();
        // The stored count is taken before any attempt, so the final check compares against it.
        long stored = posts.count();

        // Food with neither a photo nor a description (blanks only).
        FoodTrackableCreateActivity food = open(1, FoodTrackableCreateActivity.class);
        ((EditText) food.findViewById(R.id.trackable_description_fragment_editText)).setText("   ");
        // A description of only blanks counts as none, so the save is refused with a toast.
        tapAction(food, R.id.action_save_trackable_changes);
        assertEquals("Please add a description or a photo.", AppTestSupport.latestToast());
        // The screen stays open after a refused save.
        assertFalse(food.isFinishing());
        food.onBackPressed();
        // The refused food screen is left with back, so home only comes back.
        backHome();

        // A status with no text and no photo.
        StatusTrackableEditActivity status = open(0, StatusTrackableEditActivity.class);
        // A status with neither text nor a photo is refused with its own message.
        tapAction(status, R.id.action_save_trackable_changes);
        assertEquals("Please write something or add a photo.", AppTestSupport.latestToast());
        assertFalse(status.isFinishing());
        status.onBackPressed();
        backHome();

        // An exercise with no minutes.
        ChooseExerciseActivity choose = open(3, ChooseExerciseActivity.class);
        ListView exercises = (ListView) choose.findViewById(R.id.choose_exercise_activity_list);
        await("the exercises", () -> exercises.getAdapter().getCount() > 1);
        exercises.performItemClick(null, 1, 1);
        ExerciseTrackableEditActivity exercise = AppTestSupport.follow(choose, ExerciseTrackableEditActivity.class);
        // Save is tapped with the minutes field left empty, which the screen must refuse with a
        // duration message.
        tapAction(exercise, R.id.action_save_trackable_changes);
        assertEquals("Please enter a duration.", AppTestSupport.latestToast());
        assertFalse(exercise.isFinishing());

        // An unchanged count shows that none of the three refused posts reached the local store.
        assertEquals(stored, posts.count());
    }

    /** Taps "+" and the row of its popup; the home screen stops behind the screen that opens. */
    private <T extends Activity> T open(int row, Class<T> type) throws Exception {
        // "+" is an action-bar item of the home screen.
        tapAction(home.get(), R.id.action_open_close_trackables);
        // The popup is a ListPopupWindow, found through the application's shadow; row is its
        // position.
        shadowOf(home.get().getApplication()).getLatestListPopupWindow().performItemClick(row);
        // Home is stopped before the new screen is built, so the screen being edited is never
        // covered by a live feed.
        stopHome();
        return AppTestSupport.follow(home.get(), type);
    }

    /** Taps the home feed's row that shows the text; returns the details screen. */
    private <T extends Activity> T openRow(String text, Class<T> type) throws Exception {
        // Frames run first, so the adapter reflects work that is still pending.
        frames();
        ListView list = (ListView) home.get().findViewById(R.id.feed_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for each position, whether
            // or not that row is on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row, new StringBuilder()).toString().contains(text)) {
                row.performClick();
                // Home is stopped after the click and before the details screen is built.
                stopHome();
                return AppTestSupport.follow(home.get(), type);
            }
        }
        // No row matched, so the test fails with the missing text.
        throw new AssertionError("no row shows " + text);
    }

    /** The screen in front finished; what it queued runs before the home screen comes back, as on a device. */
    private void backHome() throws Exception {
        // Frames run while home's window is still stopped, so work the finished screen queued
        // completes before the feed lays out again.
        frames();
        windowStopped(false);
        home.restart().resume();
    }

    /**
     * Stops the home screen behind another; its window stops laying out, as the system's stop does
     * (Robolectric's stop leaves the window drawing, so its feed would refresh rows being edited).
     */
    private void stopHome() throws Exception {
        home.pause().stop();
        windowStopped(true);
    }

    private void windowStopped(boolean stopped) throws Exception {
        // setWindowStopped is not public, so it is found by reflection; getDeclaredMethod looks
        // only at the root's own class and throws NoSuchMethodException if that class does not
        // declare it.
        Object root = home.get().getWindow().getDecorView().getViewRootImpl();
        java.lang.reflect.Method stop = root.getClass().getDeclaredMethod("setWindowStopped", boolean.class);
        stop.setAccessible(true);
        stop.invoke(root, stopped);
    }

    /** The screen finished and cleared the task to a new home screen. */
    private void landHome(Activity from) {
        // The screen must have finished before its started intent is read.
        assertTrue(from.isFinishing());
        frames();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The old home is already stopped, so it is only destroyed; the new one is built from the
        // intent the screen started.
        home.destroy();
        home = Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The position of the list's first row that shows the text, or -1. */
    private static int rowShowing(ListView list, String text) {
        // Each row is a fresh adapter view, so positions off screen are searched too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list), new StringBuilder()).toString().contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The texts of the home feed's rows. */
    private String feed() {
        frames();
        ListView list = (ListView) home.get().findViewById(R.id.feed_list);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A newline ends each row, so text from two rows is never read as one.
            texts(list.getAdapter().getView(i, null, list), text).append("\n");
        }
        return text.toString();
    }

    private static StringBuilder texts(View view, StringBuilder text) {
        // Views not VISIBLE are skipped, along with all their children. Each TextView adds its
        // text and " | ", so a row showing "LUNCH" and "Salad for lunch" yields "LUNCH | Salad for
        // lunch | ".
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                text.append(((TextView) view).getText()).append(" | ");
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), text);
                }
            }
        }
        return text;
    }

    /** Taps an action of the screen's action bar. */
    private static void tapAction(Activity screen, int id) throws Exception {
        View decor = screen.getWindow().getDecorView();
        // Action items exist only after the menu is inflated, so the lookup waits for them.
        await("the action", () -> decor.findViewById(id) != null);
        decor.findViewById(id).performClick();
    }

    /** AppTestSupport.waitFor, letting a few frames pass each round. */
    private static void await(String what, Callable<Boolean> condition) throws Exception {
        AppTestSupport.waitFor(what, () -> {
            // Frames pass before each check, so posted work and layout move forward between
            // rounds.
            frames();
            return condition.call();
        });
    }

    private static void frames() {
        // idleFor moves the looper clock 100 ms ahead and runs what falls due; with the
        // choreographer paused, this is how frames happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField sees only fields declared on the runtime class itself; an inherited
        // field throws NoSuchFieldException.
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** A picture in the gallery: a JPEG file and the media store's row for it. */
    private static Uri galleryPicture() throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "lunch.jpg");
        // The result of mkdirs is not checked, so a folder that already exists is fine.
        file.getParentFile().mkdirs();
        // An 80 by 60 RGB image with a filled rectangle, written as a JPEG into the DCIM folder.
        BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(10, 10, 40, 30);
        ImageIO.write(image, "jpg", file);
        // The path is set before the provider is registered, since query reads it from this static
        // field.
        MediaStoreRows.path = file.getAbsolutePath();
        // Registering under MediaStore.AUTHORITY makes the resolver send media-store URIs to
        // MediaStoreRows.
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        // The provider ignores the URI, so row id 1 gets the same single row as any other id.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
    }

    /** The system's media store as far as the gallery pick needs it: the file path of a picture. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself and the test never
         * holds it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The projection, selection and order are ignored; every query returns one row, whose
            // DATA column holds the path.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/jpeg.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update do nothing: insert returns null, and delete and update
            // report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The post of the type that Alice wrote here, in a feed the server gave, or null. */
    private static JsonNode post(JsonNode feed, String type) {
        for (JsonNode post : feed) {
            // A match needs the type, an _id that does not start with "t-", and alice as author_id
            // for a FriendPost or as user_id otherwise; the first match in feed order wins.
            if (type.equals(post.path("_type").asText()) && !post.path("_id").asText().startsWith("t-")
                    && "u-alice".equals(post.path(type.equals("FriendPost") ? "author_id" : "user_id").asText())) {
                return post;
            }
        }
        return null;
    }

    /** Bob's home feed as the server gives it (Bob is Alice's friend). */
    private static JsonNode bobsFeed() throws Exception {
        // A new token for Bob is fetched on each call; only the first page of his feed is read.
        return AppTestSupport.call("GET", "/api/1.1.0/users/u-bob/feed?page=1", AppTestSupport.token("bob", "bob12345"), null)
                .path("data").path("activities");
    }

    private static String baseUrl() {
        // The app's own base URL, so image fetches reach the same test server the app uploads to.
        return RuntimeEnvironment.getApplication().getString(R.string.base_url);
    }
}
