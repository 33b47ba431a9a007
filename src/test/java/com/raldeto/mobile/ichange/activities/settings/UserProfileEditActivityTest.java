/*
 * Exercises the settings screens against a test server that is started and stopped around each
 * test. Each test logs in as alice and opens Settings through the main screen's drawer. It then
 * picks a row, fills the form and taps the action-bar Done. Results are checked twice: on the
 * reopened screen, and by reading the user straight from the server with the app's stored token.
 * The helpers keep the lifecycle in device order: the main screen is stopped while a setting
 * screen is in front, then restarted and resumed before the finished screen is stopped and
 * destroyed.
 */
package com.raldeto.mobile.ichange.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Settings from the drawer: the profile and account screens, saved to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileEditActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void userChangesNameBioAndConfirmedWeightAndSeesThemOnTheProfileAndTheServer() throws Exception {
        ActivityController<MainActivity> main = openMain();
        // Row 1 of the settings list is the profile form.
        ActivityController<UserProfileEditActivity> edit = openSetting(main, 1, UserProfileEditActivity.class);
        UserProfileEditActivity profile = edit.get();
        set(profile, R.id.pst_1_first_name, "Alicia");
        set(profile, R.id.pst_1_bio_edit, "Evening swimmer.");
        // A lone decimal point, as typing begins, keeps the screen up.
        set(profile, R.id.pst_1_starting_weight_edit, ".");
        set(profile, R.id.pst_1_starting_weight_edit, "60");
        // clickDone idles the main looper, so the handlers the click posted have run before the
        // confirmation dialog is looked up.
        clickDone(profile);

        // A changed weight asks first; the user confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save finishes asynchronously; the wait ends only once the screen has finished
        // itself.
        AppTestSupport.waitFor("the saved profile", profile::isFinishing);
        back(edit, main);

        // A fresh screen loads its values anew, so the checks below test what was saved, not views
        // left over from the first screen.
        ActivityController<UserProfileEditActivity> reopened = openSetting(main, 1, UserProfileEditActivity.class);
        UserProfileEditActivity again = reopened.get();
        assertEquals("Alicia", text(again, R.id.pst_1_first_name));
        assertEquals("Evening swimmer.", text(again, R.id.pst_1_bio_edit));
        // The weight reads back as "60", so the form must not show it as "60.0".
        assertEquals("60", text(again, R.id.pst_1_starting_weight_edit));
        // The reopened screen is left with back and no Done, so nothing is sent a second time.
        again.onBackPressed();
        back(reopened, main);

        JsonNode onServer = serverUser();
        assertEquals("Alicia", onServer.path("firstName").asText());
        assertEquals("Evening swimmer.", onServer.path("bio").asText());
        // The server holds the weight as a number, so it is compared as a double within 0.001.
        assertEquals(60.0, onServer.path("weight").asDouble(), 0.001);
        // Main is torn down here because no teardown list tracks it.
        main.pause().stop().destroy();
    }

    @Test
    public void refusedChangesShowTheirMessages() throws Exception {
        ActivityController<MainActivity> main = openMain();

        // The profile form refuses an empty first name and sends nothing.
        ActivityController<UserProfileEditActivity> edit = openSetting(main, 1, UserProfileEditActivity.class);
        UserProfileEditActivity profile = edit.get();
        set(profile, R.id.pst_1_first_name, "");
        clickDone(profile);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.pst_1_first_name_error_label).getVisibility());
        assertEquals("Alice", serverUser().path("firstName").asText());
        profile.onBackPressed();
        back(edit, main);

        // The account form refuses passwords that differ, and the server a user name that is taken.
        ActivityController<AccountEditActivity> accountScreen = openSetting(main, 0, AccountEditActivity.class);
        AccountEditActivity account = accountScreen.get();
        set(account, R.id.ast_1_password_edit_text, "secret1");
        set(account, R.id.ast_1_retype_password_edit_text, "secret2");
        clickDone(account);
        // The mismatch is checked on the device, so the message is already set when clickDone
        // returns and no wait is needed.
        assertEquals(account.getString(R.string.ast_1_passwords_do_not_match), text(account, R.id.ast_1_retype_password_error));

        set(account, R.id.ast_1_retype_password_edit_text, "secret1");
        set(account, R.id.ast_1_username_edit_text, "bob");
        clickDone(account);
        // The taken user name is refused by the server, so its message appears only after the
        // reply; hence the wait.
        AppTestSupport.waitFor("the refusal", () -> account.findViewById(R.id.ast_1_username_error).getVisibility() == View.VISIBLE);
        assertEquals("This user name is already taken.", text(account, R.id.ast_1_username_error));
        // The server's user name stays "alice", so the refused change was not applied.
        assertEquals("alice", serverUser().path("userName").asText());
        // The test ends here, so the account screen is destroyed without bringing main back first.
        accountScreen.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    private static ActivityController<MainActivity> openMain() throws Exception {
        // Logs in through the login screen and builds main from the intent that the login started.
        Intent intent = AppTestSupport.logIn(AppTestSupport.openLogin(), "alice", "alice123");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Opens Settings from the drawer and taps the given row (0 account, 1 profile). */
    private static <T extends Activity> ActivityController<T> openSetting(ActivityController<MainActivity> main, int row, Class<T> type) throws Exception {
        ListView drawer = (ListView) main.get().findViewById(R.id.left_drawer);
        // Drawer position 3 opens Settings; idling the main looper lets the fragment change run,
        // so the settings list exists before it is looked up.
        drawer.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        ListView settings = (ListView) main.get().findViewById(R.id.setting_fragment_list_view);
        // populateItems turns the adapter's rows into child views, so getChildAt(row) has
        // something to click.
        shadowOf(settings).populateItems();
        settings.getChildAt(row).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Main is stopped before the setting screen is built, matching a device, where it stops
        // once it is covered.
        main.pause().stop();
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        return screen;
    }

    /** The finished screen goes away and the main screen shows again. */
    private static void back(ActivityController<?> finished, ActivityController<MainActivity> main) {
        // Order matters: the finished screen pauses, main restarts and resumes, and only then does
        // the finished screen stop and get destroyed, as the system does when returning to a
        // screen.
        finished.pause();
        main.restart().resume();
        finished.stop().destroy();
    }

    private static void clickDone(Activity activity) {
        // The Done action sits in the action bar, outside the content view, so it is searched for
        // from the decor view.
        activity.getWindow().getDecorView().findViewById(R.id.action_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Alice as the server holds her, read with the app's own session token. */
    private static JsonNode serverUser() throws Exception {
        IChangeMobileApplication app = (IChangeMobileApplication) RuntimeEnvironment.getApplication();
        // The base URL comes from the app's own resources, so this request reaches the same test
        // server the app talks to.
        URL url = new URL(app.getString(R.string.base_url) + "/api/1.1.0/users/u-alice");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The token stored under ichange.X_USER_TOKEN is sent as X-User-Token, so the server
        // answers for the app's session.
        connection.setRequestProperty("X-User-Token", app.getPreferences().getString("ichange.X_USER_TOKEN", null));
        // The server wraps the user in "data"; Jackson's path returns a missing node rather than
        // null when a field is absent, so the checks fail on an assertion instead of a
        // NullPointerException.
        return new ObjectMapper().readTree(connection.getInputStream()).path("data");
    }
}
