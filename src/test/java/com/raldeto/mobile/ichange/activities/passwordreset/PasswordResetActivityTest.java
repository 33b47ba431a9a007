/*
 * Runs the forgotten-password flow end to end against a test server that is started before and
 * stopped after each test. The login screen's forgot button opens the distributor-ID step, which
 * leads to a screen that shows the user name and takes a new password, which in turn returns to
 * login, where the new password must reach the main screen. Each screen is built from the intent
 * the one before it started. The earlier screen is paused and stopped before the next one is
 * created, so screens move through their lifecycle in the order they would on a device.
 */
package com.raldeto.mobile.ichange.activities.passwordreset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.login.LoginActivity;
import com.raldeto.mobile.ichange.activities.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void forgottenPasswordIsResetThroughTheDistributorIdAndTheNewOneLogsIn() throws Exception {
        LoginActivity login = AppTestSupport.openLogin();
        login.findViewById(R.id.lgn_1_forgot_password_btn).performClick();
        // Building from the intent the login's click started means any extras the login put in
        // that intent reach the reset screen.
        ActivityController<PasswordResetActivity> reset = Robolectric.buildActivity(PasswordResetActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        set(reset.get(), R.id.hlidver_1_enter_herbalife_id, "D1001");
        set(reset.get(), R.id.hlidver_1_enter_herbalife_password, "1234");
        reset.get().findViewById(R.id.pwrst_1_next_btn).performClick();

        // next checks that the reset screen started this class, and it stops the reset screen
        // before this one is set up.
        ActivityController<ShowUsernameAndResetPasswordActivity> step2 = next(reset, ShowUsernameAndResetPasswordActivity.class);
        ShowUsernameAndResetPasswordActivity show = step2.get();
        // The user name shown must be the one the server ties to distributor ID D1001 and that
        // password.
        assertEquals("alice", ((TextView) show.findViewById(R.id.pwrst_2_username)).getText().toString());
        set(show, R.id.pwrst_password, "wonderland");
        set(show, R.id.pwrst_reenter_password, "wonderland");
        show.findViewById(R.id.pwrst_2_confirm_btn).performClick();

        LoginActivity again = next(step2, LoginActivity.class).get();
        // The toast is read only after the new login screen is up, so it is the confirmation the
        // reset left behind.
        assertEquals("Your password has been reset.", AppTestSupport.latestToast());
        // Success is judged by the intent this login starts: its target must be the main screen
        // rather than another login step.
        Intent main = AppTestSupport.logIn(again, "alice", "wonderland");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The screen that the given one opens next; the given one is then stopped, as it is under the new one. */
    private static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> type) throws Exception {
        // The intent the given screen started; its component must name the expected class, or the
        // test fails here.
        Intent intent = AppTestSupport.nextStarted("the next screen", from.get());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The old screen is paused and stopped before the new one is built, as it is on a device
        // once the new screen covers it.
        from.pause().stop();
        return Robolectric.buildActivity(type, intent).setup();
    }
}
