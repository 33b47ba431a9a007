/*
 * Checks the launcher's two buttons: their labels and the screen each one starts.
 */
package com.raldeto.mobile.ichange.activities.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: Robolectric creates the Application from the manifest, then the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class SignupOrLoginActivityTest {

    @Test
    public void launcherOffersSignUpAndLogIn() {
        SignupOrLoginActivity activity = Robolectric.buildActivity(SignupOrLoginActivity.class).setup().get();

        assertEquals("Sign up", text(activity, R.id.lgn_3_signup_btn));
        assertEquals("Log in", text(activity, R.id.lgn_3_login_btn));

        // Each click queues one intent and started takes it off the queue, so the later check sees
        // the signup button's intent and not this one.
        activity.findViewById(R.id.lgn_3_login_btn).performClick();
        assertEquals(LoginActivity.class.getName(), started(activity));

        activity.findViewById(R.id.lgn_3_signup_btn).performClick();
        assertEquals(DSIDLoginActivity.class.getName(), started(activity));
    }

    private static String text(SignupOrLoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String started(SignupOrLoginActivity activity) {
        // getNextStartedActivity removes the intent it returns; if nothing was started it returns
        // null and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }
}
