/*
 * Checks that the launcher's legal link opens the terms screen and that its web view loads the
 * terms page under the server's base URL.
 */
package com.raldeto.mobile.ichange.activities.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.login.SignupOrLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsPoliciesActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void legalLinkOnTheLauncherShowsTheServersTermsPage() throws Exception {
        SignupOrLoginActivity start = Robolectric.buildActivity(SignupOrLoginActivity.class).setup().get();
        start.findViewById(R.id.lgn_3_legal).performClick();
        // The terms screen is built from the intent the launcher has just started.
        TermsPoliciesActivity terms = AppTestSupport.follow(start, TermsPoliciesActivity.class);

        // Robolectric's web view loads nothing; its shadow records the last URL asked for, which
        // is compared with the base URL plus the terms path.
        String url = shadowOf((WebView) terms.findViewById(R.id.terms_policies_web_view)).getLastLoadedUrl();
        assertEquals(terms.getString(R.string.base_url) + "/legal/terms", url);
    }
}
