/*
 * Checks the daily summary. Posts are first made through the server's API as if from another
 * client. The app then logs in as alice, and the profile's summary bar must count today's posts.
 * The summary page must show the server's HTML for the day, and a right swipe must load the
 * previous day. Sharing goes through WXAPIFactory, whose installed flag and list of sent requests
 * are static, so both are reset in setUp and tearDown. Every screen built goes into screens,
 * newest first, so tearDown closes the screen on top before the ones under it.
 */
package com.raldeto.mobile.ichange.activities.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.dialog.ShareDialog;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.wxapi.WXEntrySummaryActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SummaryActivityTest {

    /**
     * Screens are inserted at index 0 so the list runs newest to oldest, the order tearDown closes
     * them in.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        // Cleared so that requests left by an earlier test do not count toward the single request
        // asserted below.
        WXAPIFactory.getSentRequests().clear();
    }

    @After
    public void tearDown() {
        // Closed so their fragments leave the event bus, which outlives the test.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Reset to not installed so that the next test starts without WeChat, whatever this one
        // set.
        WXAPIFactory.setWXAppInstalled(false);
        WXAPIFactory.getSentRequests().clear();
        AppTestSupport.stopServer();
    }

    @Test
    public void todaysTotalsShowSwipingBackShowsYesterdayAndSharingSendsTheServersPage() throws Exception {
        // Alice's posts, made from another client: today a meal and two glasses of water, yesterday a 250 kcal run.
        String token = AppTestSupport.token("alice", "alice123");
        // Timestamps are written in UTC with a literal Z (see iso), the form the posts below send
        // as created_at.
        String now = iso(System.currentTimeMillis());
        AppTestSupport.call("POST", "/api/1.1.0/activities", token, "{\"data\":{\"_id\":\"s-1\",\"_type\":\"Food\",\"meal_time\":\"lunch\",\"description\":\"Salad\",\"created_at\":\"" + now + "\"}}");
        AppTestSupport.call("POST", "/api/1.1.0/activities", token, "{\"data\":{\"_id\":\"s-2\",\"_type\":\"Water\",\"amount\":1,\"created_at\":\"" + now + "\"}}");
        AppTestSupport.call("POST", "/api/1.1.0/activities", token, "{\"data\":{\"_id\":\"s-3\",\"_type\":\"Water\",\"amount\":1,\"created_at\":\"" + now + "\"}}");
        // 86400000 ms is 24 hours, so s-4 is dated one day before the other three.
        AppTestSupport.call("POST", "/api/1.1.0/activities", token, "{\"data\":{\"_id\":\"s-4\",\"_type\":\"Exercise\",\"calories_burned\":250,\"created_at\":\""
                + iso(System.currentTimeMillis() - 86400000L) + "\"}}");

        // The profile's summary bar.
        MainActivity main = show(MainActivity.class, AppTestSupport.logIn(AppTestSupport.openLogin(), "alice", "alice123"));
        // The counts arrive asynchronously, and the bar's fragment may not exist yet, so the view
        // is null-checked before its text is compared with contentEquals.
        main.findViewById(R.id.navigation_menu_item_profile).performClick();
        AppTestSupport.waitFor("the summary bar", () -> main.findViewById(R.id.summary_bar_fragment_water) != null
                && "2".contentEquals(((TextView) main.findViewById(R.id.summary_bar_fragment_water)).getText()));
        TextView food = (TextView) main.findViewById(R.id.summary_bar_fragment_food);
        assertEquals("1", food.getText().toString());

        // The summary page, then yesterday's after a swipe to the right.
        ((View) food.getParent()).performClick();
        SummaryActivity summary = show(SummaryActivity.class, shadowOf(main).getNextStartedActivity());
        // The web view is read straight from the activity's field; the wait ends once some URL has
        // been loaded into it.
        AppTestSupport.waitFor("the summary page", () -> shadowOf(summary.webView).getLastLoadedUrl() != null);
        // page fetches the loaded URL over HTTP, and the HTML is checked as text, not as a
        // rendered page.
        String today = page(shadowOf(summary.webView).getLastLoadedUrl());
        // The page is the failure message, so a failed check prints what the server actually sent.
        assertTrue(today, today.contains("<th>Food</th><td>1 meals</td>") && today.contains("<th>Water</th><td>2 glasses</td>"));
        swipeRight(summary.webView);
        // No wait follows the swipe, so the swipe must change the last loaded URL before
        // dispatchTouchEvent returns.
        String yesterday = page(shadowOf(summary.webView).getLastLoadedUrl());
        assertTrue(yesterday, yesterday.contains("<th>Exercise</th><td>250 kcal</td>") && yesterday.contains("<th>Water</th><td>0 glasses</td>"));

        // Without WeChat the app says so and sends nothing.
        summary.findViewById(R.id.share_main).performClick();
        // Without WeChat installed, a toast must appear and no request is recorded, which the
        // count of one below relies on.
        assertEquals(summary.getString(R.string.share_error_install_wechat), AppTestSupport.latestToast());

        // With it: Moments gets a web page message with the server's link to the day shown.
        WXAPIFactory.setWXAppInstalled(true);
        summary.findViewById(R.id.share_main).performClick();
        AppTestSupport.waitFor("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_moments_image).performClick();
        WXEntrySummaryActivity entry = show(WXEntrySummaryActivity.class, shadowOf(summary).getNextStartedActivity());
        // Exactly one request: the first share, made without WeChat, sent nothing.
        assertEquals(1, WXAPIFactory.getSentRequests().size());
        SendMessageToWX.Req request = (SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(0);
        // WXSceneTimeline is the Moments scene, the one that wechat_moments_image selects.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.scene);
        assertEquals(summary.getString(R.string.share_summary_title), request.message.title);
        String link = ((WXWebpageObject) request.message.mediaObject).webpageUrl;
        assertTrue(link, link.startsWith(summary.getString(R.string.base_url) + "/share/summaries/u-alice/"));
        // The shared link serves the same HTML as the page showing after the swipe, so the share
        // is for the day shown, not for today.
        assertEquals(yesterday, page(link));
        // The WeChat entry screen must finish itself once the request is sent.
        assertTrue(entry.isFinishing());
    }

    private <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(0, screen);
        return screen.get();
    }

    /** A fling from left to right across the view. */
    private static void swipeRight(View view) {
        // All three events share the down time t and are 20 ms apart, moving x from 50 to 150 to
        // 250 at y 200: 200 px to the right in 40 ms, fast enough to count as a fling.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 250, 200, 0));
    }

    private static String iso(long millis) {
        // The Z is a quoted literal, not a zone pattern; setting the zone to UTC makes that
        // literal true.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static String page(String url) throws Exception {
        // try-with-resources closes the stream even if reading fails; the Scanner is not closed
        // separately.
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // body; an empty body makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
