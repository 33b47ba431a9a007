/*
 * Drives one friendship from both sides against the server AppTestSupport starts before the test
 * and stops after it: carol searches for bob and sends a request, bob accepts it, carol unfriends
 * him from his profile and asks again, and bob denies that second request. Users take turns
 * through logOutAndIn, which returns a new main screen controller, so every later step works on
 * the returned one. Screens opened from the main screen come through follow, which pauses it, and
 * leave through back, which finishes them and resumes it. Lists are checked as text: shows polls
 * rows, which walks each row's visible TextViews, and server reads the server's JSON with the
 * signed-in user's token.
 */
package com.raldeto.mobile.ichange.activities.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.login.LoginActivity;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.models.FriendDao;
import com.raldeto.mobile.ichange.models.FriendStatus;
import com.raldeto.mobile.ichange.ui.swiperefresh.SwipeRefreshLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void requestAcceptProfileUnfriendAndDeny() throws Exception {
        // carol: a search that matches nobody shows the empty result; she finds bob by name and asks him
        ActivityController<MainActivity> main = logIn(AppTestSupport.openLogin(), "carol", "carol123");
        FindFriendsActivity find = findFriends(main);
        // search returns once the list has rows or the empty label is visible, so the count and
        // the label can be read right away.
        ListView users = search(find, "nobody");
        assertEquals(0, users.getAdapter().getCount());
        assertEquals("No users found.", ((TextView) find.findViewById(R.id.frd_2_empty)).getText().toString());
        search(find, "bob");
        // The second search refills the same ListView, so users now holds the result for bob and
        // the empty label is gone.
        assertEquals(View.GONE, find.findViewById(R.id.frd_2_empty).getVisibility());
        // getView builds a fresh view for row 0 bound to the adapter, so clicking its add button
        // acts on that user without the row being laid out on screen.
        users.getAdapter().getView(0, null, users).findViewById(R.id.frd_3_add_button).performClick();
        // Runs the queued main looper tasks so the message dialog exists before latestDialog
        // fetches it.
        idle();
        ((EditText) latestDialog().findViewById(R.id.frd_5_message)).setText("Hi Bob, carol here");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected text is the row's visible texts joined by spaces, as rows builds it: the
        // name, the common friends line and the status.
        shows(users, "bob 1 friend in common Pending");
        back(find, main);

        // a pull on the home feed syncs the requests sent to carol and keeps the one she sent
        drawer(main, 0);
        // Drawer row 0 has just put the home feed on screen, so its swipe view is found in the
        // main screen.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.get().findViewById(R.id.swipe_container);
        AppTestSupport.pull(swipe);
        AppTestSupport.waitFor("the refreshed feed", () -> !swipe.isRefreshing());
        IChangeMobileApplication app = (IChangeMobileApplication) RuntimeEnvironment.getApplication();
        // Counts rows in the app's local database rather than on the server: friend rows whose
        // user id is carol's and whose status is Pending.
        assertEquals(1, app.getDatabase().getSession().getFriendDao().queryBuilder().where(FriendDao.Properties.UserId.eq(
                app.getSession().getCurrentUser().getId()), FriendDao.Properties.Status.eq(FriendStatus.Pending.toString())).count());

        // bob: the drawer's badge and the friends screen's bar count the request; he accepts it
        main = logOutAndIn(main, "bob", "bob12345");
        ListView drawer = (ListView) main.get().findViewById(R.id.left_drawer);
        // rows joins each drawer row's visible texts, so the Friends label followed by a badge of
        // 1 reads Friends 1.
        AppTestSupport.waitFor("the badge", () -> rows(drawer).contains("Friends 1"));
        TextView requests = friends(main);
        // The bar becomes visible only once the pending request is known, so its text is checked
        // after this wait.
        AppTestSupport.waitFor("the requests bar", () -> requests.getVisibility() == View.VISIBLE);
        assertEquals("Friend requests (1)", requests.getText().toString());
        requests.performClick();
        FriendRequestsToMeActivity toMe = follow(main, FriendRequestsToMeActivity.class);
        ListView pending = (ListView) toMe.findViewById(R.id.frd_4_request_list);
        shows(pending, "carol Hi Bob, carol here Accept Deny");
        pending.getAdapter().getView(0, null, pending).findViewById(R.id.frd_4_accept_button).performClick();
        back(toMe, main);
        // The friend list puts a letter row before each group: four rows, two letter headers and
        // two names.
        shows((ListView) main.get().findViewById(R.id.frd_1_friend_list), "A\nalice\nC\ncarol");
        // requests still refers to the bar fetched before the requests screen opened; it is hidden
        // again now that nothing is pending.
        assertEquals(View.GONE, requests.getVisibility());
        assertFalse(rows(drawer).contains("Friends 1"));

        // carol has bob in her list, opens his profile with his posts, unfriends him and asks again
        main = logOutAndIn(main, "carol", "carol123");
        friends(main);
        ListView carolsFriends = (ListView) main.get().findViewById(R.id.frd_1_friend_list);
        shows(carolsFriends, "A\nalice\nB\nbob");
        // Position 3 is bob's row: 0 is A, 1 alice, 2 B, 3 bob.
        carolsFriends.performItemClick(null, 3, 3);
        FriendProfileActivity profile = follow(main, FriendProfileActivity.class);
        ListView feed = (ListView) profile.findViewById(R.id.feed_list);
        AppTestSupport.waitFor("bob's post", () -> rows(feed).contains("STATUS Morning run done: 5 km!"));
        assertEquals("bob's profile", profile.getActionBar().getTitle().toString());
        // The same status view is tapped twice: the first confirmation unfriends bob and the
        // second sends him a new request, as the two waits on the server show.
        profile.findViewById(R.id.profile_frd_status_main).performClick();
        idle();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // server uses carol's token here, so this polls her friend list until bob's name has left
        // it.
        AppTestSupport.waitFor("the server's unfriending", () -> !server("/api/1.1.0/friends").contains("\"bob\""));
        profile.findViewById(R.id.profile_frd_status_main).performClick();
        idle();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor("the second request", () -> server("/api/1.1.0/friend_requests/sent").contains("\"bob\""));
        back(profile, main);
        // carolsFriends is the list fetched before the profile opened; after the resume it shows
        // only alice.
        shows(carolsFriends, "A\nalice");

        // bob, without carol in his list, denies the second request: no friendship, nothing pending
        main = logOutAndIn(main, "bob", "bob12345");
        TextView again = friends(main);
        shows((ListView) main.get().findViewById(R.id.frd_1_friend_list), "A\nalice");
        again.performClick();
        toMe = follow(main, FriendRequestsToMeActivity.class);
        ListView second = (ListView) toMe.findViewById(R.id.frd_4_request_list);
        // This request carries no message, so the row reads only the name and the two buttons.
        shows(second, "carol Accept Deny");
        second.getAdapter().getView(0, null, second).findViewById(R.id.frd_4_deny_button).performClick();
        // bob is signed in now, so this reads his received requests; the whole body must equal the
        // empty answer.
        AppTestSupport.waitFor("the server's denial", () -> server("/api/1.1.0/friend_requests/received").equals("{\"status\":200,\"data\":{\"friends\":[]}}"));
        assertFalse(server("/api/1.1.0/friends").contains("\"carol\""));
        assertEquals(View.VISIBLE, toMe.findViewById(R.id.frd_4_empty).getVisibility());
    }

    /**
     * Runs every task queued on the main looper now, so posted work such as dialogs and list
     * updates has happened before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The dialog shown last; the cast throws a ClassCastException for any other kind of dialog.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The intent the login screen started after a successful login builds the main screen, which
     * setup takes through create, start and resume.
     */
    private static ActivityController<MainActivity> logIn(LoginActivity login, String name, String password) throws Exception {
        Intent intent = AppTestSupport.logIn(login, name, password);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Logs out through the drawer and logs the other user in on the login screen that follows. */
    private static ActivityController<MainActivity> logOutAndIn(ActivityController<MainActivity> main, String name, String password)
            throws Exception {
        // Row 6 is the drawer's log out row; its confirmation dialog follows.
        drawer(main, 6);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor("the login screen", () -> main.get().isFinishing());
        Intent intent = null;
        // Drains every intent the main screen started and keeps the last, since intents for
        // earlier screens may still be queued; the login screen must be the last one.
        for (Intent next; (next = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            intent = next;
        }
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return logIn(Robolectric.buildActivity(LoginActivity.class, intent).setup().get(), name, password);
    }

    /** Opens the drawer's Friends screen and returns its requests bar. */
    private static TextView friends(ActivityController<MainActivity> main) {
        // Row 1 shows the Friends screen inside the main screen, where the requests bar lives.
        drawer(main, 1);
        return (TextView) main.get().findViewById(R.id.frd_1_requests);
    }

    private static FindFriendsActivity findFriends(ActivityController<MainActivity> main) {
        friends(main);
        // action_find_friends is only in the menu once drawer has rebuilt it for the Friends
        // screen.
        main.get().findViewById(R.id.action_find_friends).performClick();
        return follow(main, FindFriendsActivity.class);
    }

    private static ListView search(FindFriendsActivity find, String term) throws Exception {
        EditText field = (EditText) find.findViewById(R.id.frd_2_search_field);
        field.setText(term);
        // Sends the search key's action to the field as the keyboard would, which starts the
        // search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView users = (ListView) find.findViewById(R.id.frd_2_user_list);
        // Either outcome ends the wait: rows for a match, or the visible empty label for none.
        AppTestSupport.waitFor("the search result", () -> users.getAdapter().getCount() > 0
                || find.findViewById(R.id.frd_2_empty).getVisibility() == View.VISIBLE);
        return users;
    }

    /** Taps a drawer row; the drawer closing has the action bar's menu prepared for the new screen. */
    private static void drawer(ActivityController<MainActivity> main, int position) {
        ListView list = (ListView) main.get().findViewById(R.id.left_drawer);
        // The item id comes from the adapter for that position, as a real tap would pass it.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        // Rebuilds the action bar's menu for the screen just chosen before the next step reads it.
        main.get().invalidateOptionsMenu();
        idle();
    }

    /** The screen the main screen started last; the main screen goes to the background. */
    private static <T extends Activity> T follow(ActivityController<MainActivity> main, Class<T> type) {
        main.pause();
        return AppTestSupport.follow(main.get(), type);
    }

    /** Leaves a screen for the main screen again. */
    private static void back(Activity screen, ActivityController<MainActivity> main) {
        // Finishing the screen and resuming the main screen is what the back key would do; idle
        // then runs the work the resume queued.
        screen.finish();
        main.resume();
        idle();
    }

    /** The server's answer to a GET of the signed-in user. */
    private static String server(String path) throws Exception {
        IChangeMobileApplication app = (IChangeMobileApplication) RuntimeEnvironment.getApplication();
        HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.base_url) + path).openConnection();
        connection.setRequestProperty("X-User-Token", app.getSession().getAccessToken());
        // The body is read as UTF-8; an HTTP status of 400 or above makes getInputStream throw an
        // IOException, which fails the test.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Waits until the list shows these rows. */
    private static void shows(ListView list, String expected) throws Exception {
        try {
            // waitFor reports a timeout with an AssertionError; the catch compares once more so
            // the failure shows the expected and the actual rows.
            AppTestSupport.waitFor(expected, () -> rows(list).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, rows(list));
        }
    }

    /** The texts a list shows, one line a row. */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            // Each row is built fresh from the adapter, so rows that are off screen are read too.
            texts(list.getAdapter().getView(i, null, list), row);
            // Rows are joined by newlines with none before the first; trim drops the space texts
            // leaves after each text, so a row with bob and Pending gives bob Pending.
            out.append(i == 0 ? "" : "\n").append(row.toString().trim());
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped with all its children, so hidden buttons and gone
        // labels add no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, which keeps single spaces; buttons are TextViews as well,
        // hence Accept and Deny in the rows.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
