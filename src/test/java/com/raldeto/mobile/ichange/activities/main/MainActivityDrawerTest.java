/*
 * Drives two drawer rows against the server AppTestSupport starts for each test, with alice logged
 * in. Log out must end the session both in the app and on the server, so that the next launch
 * stops at the login screen, and game centre must open the browser on a game page the server
 * accepts for her.
 */
package com.raldeto.mobile.ichange.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.login.LoginActivity;
import com.raldeto.mobile.ichange.activities.login.SignupOrLoginActivity;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;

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

/**
 * The drawer's log out and game centre rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDrawerTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void logOutReturnsToTheLoginScreenWithTheSessionGoneAndTheNextStartAsksToLogIn() throws Exception {
        IChangeMobileApplication app = (IChangeMobileApplication) RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = openMain();
        // Kept from before the logout to check afterwards that the server no longer accepts it.
        String token = app.getSession().getAccessToken();
        tapDrawerRow(main.get(), 6);
        // The confirmation is a dialog fragment under the tag logout; its positive button
        // confirms.
        DialogFragment confirm = (DialogFragment) main.get().getFragmentManager().findFragmentByTag("logout");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted("the next screen", main.get()).getComponent().getClassName());
        assertTrue(main.get().isFinishing());
        // Destroying the main screen lets its teardown run before the session is checked.
        main.pause().stop().destroy();
        assertFalse(app.isSessionReady());
        // The server answers 401 to the old token, so logging out ended the session on the server
        // as well.
        assertEquals(401, get("/api/1.1.0/game/token", token).getResponseCode());

        // The next start: the launcher forwards to the login screen, which stays.
        ActivityController<SignupOrLoginActivity> start = Robolectric.buildActivity(SignupOrLoginActivity.class).setup();
        // The launcher forwards straight to the login screen, which is built from the intent it
        // started.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, AppTestSupport.nextStarted("the next screen", start.get())).setup();
        // Runs queued work, so a login screen that forwards on a stored session would already have
        // started something.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(login.get()).getNextStartedActivity());
        // Both screens are destroyed so they do not outlive the test.
        start.pause().stop().destroy();
        login.pause().stop().destroy();
    }

    @Test
    public void gameCentreOpensTheBrowserWithTheServersToken() throws Exception {
        ActivityController<MainActivity> main = openMain();
        // Row 5 is game centre.
        tapDrawerRow(main.get(), 5);

        Intent browser = AppTestSupport.nextStarted("the next screen", main.get());
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String page = browser.getDataString();
        // The page is the server's game path with a token query; the page string is the message if
        // this fails.
        assertTrue(page, page.startsWith(main.get().getString(R.string.base_url) + "/game?token="));
        // The page is fetched without the X-User-Token header, so the token in its query alone
        // must let the server greet alice.
        HttpURLConnection game = (HttpURLConnection) new URL(page).openConnection();
        assertEquals(200, game.getResponseCode());
        try (InputStream in = game.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Welcome, alice."));
        }
        main.pause().stop().destroy();
    }

    private static ActivityController<MainActivity> openMain() throws Exception {
        Intent intent = AppTestSupport.logIn(AppTestSupport.openLogin(), "alice", "alice123");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Taps a drawer row (rows: home, friends, measurements, settings, shop, game centre, log out, feedback). */
    private static void tapDrawerRow(MainActivity main, int row) {
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, row, row);
        // Runs the queued work so the row's effect, a dialog or a started screen, exists when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only sets up the request; nothing is sent until getResponseCode or a stream is asked for.
     */
    private static HttpURLConnection get(String path, String token) throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("X-User-Token", token);
        return connection;
    }
}
