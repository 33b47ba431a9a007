/*
 * Checks how a logged-in app reacts when the server ends the session, demands an update, or
 * rejects the client's version. Each test logs in as alice from the launcher with the server
 * started in setUp, then clicks drawer item 5 so the app sends a fresh request whose answer drives
 * the screens. The system properties set before that click change the server's answer.
 */
package com.raldeto.mobile.ichange.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.dialog.FatalErrorDialogActivity;
import com.raldeto.mobile.ichange.activities.login.LoginActivity;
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

/**
 * Session-wide answers of the server while the app is in use.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractAppActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // The properties live in the one test process, so without clearing them every later test's
        // server would keep forcing an update or rejecting the client.
        System.clearProperty("backend.forceUpdate");
        System.clearProperty("backend.minClientVersion");
        AppTestSupport.stopServer();
    }

    @Test
    public void aSessionTheServerForgotReturnsToTheLoginScreen() throws Exception {
        IChangeMobileApplication app = (IChangeMobileApplication) RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                AppTestSupport.logIn(AppTestSupport.openLogin(), "alice", "alice123")).setup();

        // The server ends the session (as when it expires); the app's next request, the game centre's token, gets 401.
        URL logout = new URL(app.getString(R.string.base_url) + app.getString(R.string.logout_url));
        // The logout goes straight to the server with the app's own token, so the server drops the
        // session while the app still holds it.
        HttpURLConnection connection = (HttpURLConnection) logout.openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("X-User-Token", app.getSession().getAccessToken());
        assertEquals(200, connection.getResponseCode());
        ((ListView) main.get().findViewById(R.id.left_drawer)).performItemClick(null, 5, 5);

        // The main screen finishing is the sign that the app handled the 401.
        AppTestSupport.waitFor("the login screen", () -> main.get().isFinishing());
        Intent login = null;
        // Drains every intent the main screen started: each must be the login screen, and login
        // keeps the last one (null if none was started).
        for (Intent started; (started = shadowOf(main.get()).getNextStartedActivity()) != null; login = started) {
            assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        }
        main.pause().stop().destroy();
        // The 401 also cleared the app's session, not only the screen.
        assertFalse(app.isSessionReady());
        ActivityController<LoginActivity> shown = Robolectric.buildActivity(LoginActivity.class, login).setup();
        // Runs the login screen's queued work: with no session it must start nothing and stay
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(shown.get()).getNextStartedActivity());
        shown.pause().stop().destroy();
    }

    @Test
    public void aForcedUpdateFromTheServerShowsTheUpdateDialogThatOpensTheDownloadPage() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                AppTestSupport.logIn(AppTestSupport.openLogin(), "alice", "alice123")).setup();

        System.setProperty("backend.forceUpdate", "true");
        ((ListView) main.get().findViewById(R.id.left_drawer)).performItemClick(null, 5, 5);
        // The update dialog is found by its fragment tag once the answer to the drawer click
        // arrives.
        AppTestSupport.waitFor("the update dialog", () -> main.get().getFragmentManager().findFragmentByTag("force_client_update_dialog") != null);

        DialogFragment update = (DialogFragment) main.get().getFragmentManager().findFragmentByTag("force_client_update_dialog");
        // Not cancelable, so back or an outside tap cannot get past the forced update.
        assertFalse(update.isCancelable());
        update.getDialog().findViewById(R.id.cud_update_button).performClick();
        Intent download = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download page is the base URL plus "/download".
        assertEquals(main.get().getString(R.string.base_url) + "/download", download.getDataString());
        main.pause().stop().destroy();
    }

    @Test
    public void aClientOlderThanTheServerServesSeesTheFatalErrorWhoseOkLogsOutToTheLoginScreen() throws Exception {
        IChangeMobileApplication app = (IChangeMobileApplication) RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                AppTestSupport.logIn(AppTestSupport.openLogin(), "alice", "alice123")).setup();

        // A minimum of "2.0" is set so this client counts as older than the server serves.
        System.setProperty("backend.minClientVersion", "2.0");
        ((ListView) main.get().findViewById(R.id.left_drawer)).performItemClick(null, 5, 5);
        Intent[] fatal = new Intent[1];
        AppTestSupport.waitFor("the fatal error screen", () -> {
            // The fatal error screen is started through the application, so its intent is read
            // from the application's shadow; other started intents are skipped.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (FatalErrorDialogActivity.class.getName().equals(started.getComponent().getClassName())) {
                    fatal[0] = started;
                }
            }
            return fatal[0] != null;
        });

        // The dialog shows over the main screen, which pauses; OK logs out and the main screen opens the login screen.
        main.pause();
        // The dialog is built from the captured intent, as the system would show it over the
        // paused main screen.
        FatalErrorDialogActivity dialog = Robolectric.buildActivity(FatalErrorDialogActivity.class, fatal[0]).setup().get();
        assertEquals(app.getString(R.string.incompatible_client_error_title), ((TextView) dialog.findViewById(R.id.fatalErrorTitle)).getText().toString());
        dialog.findViewById(R.id.fatalErrorButton).performClick();
        assertFalse(app.isSessionReady());
        assertTrue(main.get().isFinishing());
        boolean login = false;
        // Some started intents may carry no component; any one naming the login screen passes.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            login |= started.getComponent() != null && LoginActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(login);
    }
}
