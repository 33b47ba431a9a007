/*
 * Checks logging in against the server AppTestSupport starts for each test: a seeded user reaches
 * the main screen and a later login screen restores her session from what was stored, while a
 * wrong password keeps the login screen up with an error toast.
 */
package com.raldeto.mobile.ichange.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void seededUserLogsInAndTheNextStartRestoresTheSession() throws Exception {
        LoginActivity login = AppTestSupport.openLogin();
        // The returned intent is the one the login screen started after the server accepted the
        // login.
        Intent main = AppTestSupport.logIn(login, "alice", "alice123");

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        IChangeMobileApplication app = (IChangeMobileApplication) RuntimeEnvironment.getApplication();
        assertEquals("alice", app.getSession().getCurrentUser().getUserName());

        // The next start: nothing in memory (logging out would drop the stored token), the stored token and user bring the session back.
        app.getSession().setToken(null);
        app.getSession().setCurrentUser(null);
        // A fresh login screen, with nothing typed, must start its next screen by itself from the
        // stored token and user.
        final LoginActivity again = AppTestSupport.openLogin();
        AppTestSupport.waitFor("the restored session", () -> shadowOf(again).getNextStartedActivity() != null);
        assertEquals("alice", app.getSession().getCurrentUser().getUserName());
    }

    @Test
    public void wrongPasswordShowsItsErrorAndStaysOnTheLoginScreen() throws Exception {
        final LoginActivity login = AppTestSupport.openLogin();
        AppTestSupport.type(login, "alice", "wrong");
        // The toast appears only after the server's answer, so its text is checked after this
        // wait.
        AppTestSupport.waitFor("the error toast", () -> AppTestSupport.latestToast() != null);

        assertEquals("Wrong user name or password.", AppTestSupport.latestToast());
        assertFalse(login.isFinishing());
        // No queued intent means the login screen started no other screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
