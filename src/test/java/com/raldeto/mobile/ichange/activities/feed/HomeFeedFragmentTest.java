package com.raldeto.mobile.ichange.activities.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.activities.trackables.watertrackable.WaterTrackableEditActivity;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.ui.swiperefresh.SwipeRefreshLayout;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedFragmentTest {

    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Destroyed, so its fragments leave the event bus that the next test's screens share.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        AppTestSupport.stopServer();
    }

    @Test
    public void ownAndFriendsPostsShowNewestFirstAndTheEndLoadsTheNextPage() throws Exception {
        // Bob posts 20 older statuses as another client would, so alice's home feed spans two pages of 20.
        String token = bobsToken();
        for (int day = 1; day <= 20; day++) {
            postJson("/api/1.1.0/activities", token, String.format("{\"data\":{\"_id\":\"old-%1$d\",\"_type\":\"StatusUpdate\","
                    + "\"description\":\"Old run %1$d\",\"created_at\":\"2024-12-%1$02dT08:00:00Z\"}}", day));
        }

        // A phone's screen is in touch mode: no row holds a selection that the list keeps in view.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = logIn("alice", "alice123");
        final ListView list = (ListView) main.findViewById(R.id.feed_list);
        // Page 1 holds 20 posts; the home feed leaves out bob's post on alice's wall.
        AppTestSupport.waitFor("the first page", () -> rows(list) == 19);

        assertEquals("carol", text(row(list, 0), R.id.fig_1_username_textView));
        assertEquals("New week, new goals.", text(row(list, 0), R.id.fig_1_description_textView));
        assertEquals("alice", text(row(list, 1), R.id.fig_1_username_textView));
        assertEquals("bob", text(row(list, 2), R.id.fig_1_username_textView));
        assertEquals("Morning run done: 5 km!", text(row(list, 2), R.id.fig_1_description_textView));

        // Scrolling to the end brings the load-more footer into view.
        list.setSelection(list.getCount() - 1);
        AppTestSupport.waitFor("the second page", () -> rows(list) == 23);
        assertEquals("Old run 1", ((Trackable) list.getItemAtPosition(22)).getDescription());

        // Pull to refresh runs the home screen's sync: bob's new post comes to the top.
        postJson("/api/1.1.0/activities", token, "{\"data\":{\"_id\":\"new-1\",\"_type\":\"StatusUpdate\",\"description\":\"Evening swim\"}}");
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_container);
        pull(swipe);
        AppTestSupport.waitFor("the refreshed feed", () -> !swipe.isRefreshing()
                && "Evening swim".equals(((Trackable) list.getItemAtPosition(0)).getDescription()));
    }

    @Test
    public void aUserWithoutPostsSeesTheWelcomeState() throws Exception {
        // Dave has no posts and no accepted friend.
        MainActivity main = logIn("dave", "dave1234");
        final View feed = main.findViewById(R.id.swipe_container);
        AppTestSupport.waitFor("the welcome state", () -> feed.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.welcome_fragment_refresh).getVisibility());

        // Its quick-add buttons open the posting screens.
        main.findViewById(R.id.mpf_1_add_water).performClick();
        assertEquals(WaterTrackableEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPostsPictureComesFromTheServer() throws Exception {
        String token = bobsToken();
        // Bob's new post carries a picture, uploaded as a data URI.
        postJson("/api/1.1.0/activities", token, "{\"data\":{\"_id\":\"pic-1\",\"_type\":\"StatusUpdate\",\"description\":\"Red square\","
                + "\"images_attributes\":[{\"_id\":\"img-1\",\"img\":\"data:image/png;base64,"
                + "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==\"}]}}");
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = logIn("alice", "alice123");
        final ListView list = (ListView) main.findViewById(R.id.feed_list);
        AppTestSupport.waitFor("the feed", () -> rows(list) > 0 && list.getChildCount() > 0);
        // Glide fetches the picture from the server's images path and crops it to the screen's width, in place of the 96 px placeholder.
        final ImageView picture = (ImageView) list.getChildAt(0).findViewById(R.id.fig_1_imageView);
        final int width = main.getResources().getDisplayMetrics().widthPixels;
        AppTestSupport.waitFor("the picture", () -> picture.getDrawable().getIntrinsicWidth() == width);
    }

    /** Logs in from the launcher and shows the main screen. */
    private MainActivity logIn(String userName, String password) throws Exception {
        screen = Robolectric.buildActivity(MainActivity.class, AppTestSupport.logIn(AppTestSupport.openLogin(), userName, password));
        return screen.setup().get();
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Robolectric draws no frames, so a pull's release animation never ends: this calls the listener the layout calls then. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The row as the list shows it when scrolled to it. */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Bob's session, opened as another client would. */
    private static String bobsToken() throws Exception {
        return postJson("/api/1.1.0/sessions", null, "{\"data\":{\"username\":\"bob\",\"password\":\"bob12345\"}}")
                .replaceAll("(?s).*\"token\":\"([^\"]+)\".*", "$1");
    }

    /** Posts a JSON body to the server as another client would; returns the answer. */
    private static String postJson(String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path)
                .openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("X-User-Token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
