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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Each test runs against a fresh server that setUp starts and tearDown stops, so posts made in one
 * test never reach the next.
 */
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
        String token = AppTestSupport.token("bob", "bob12345");
        for (int day = 1; day <= 20; day++) {
            // The one argument %1$ fills the id, the text and the day of the month. %1$02d pads it
            // to two digits, so day 5 becomes "05" and the timestamp stays well formed.
            AppTestSupport.call("POST", "/api/1.1.0/activities", token, String.format("{\"data\":{\"_id\":\"old-%1$d\",\"_type\":\"StatusUpdate\","
                    + "\"description\":\"Old run %1$d\",\"created_at\":\"2024-12-%1$02dT08:00:00Z\"}}", day));
        }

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
        // Day 1 has the earliest created_at the loop writes, so newest-first puts "Old run 1" on
        // the last row, position 22 of the 23.
        assertEquals("Old run 1", ((Trackable) list.getItemAtPosition(22)).getDescription());

        // Pull to refresh runs the home screen's sync: bob's new post comes to the top.
        AppTestSupport.call("POST", "/api/1.1.0/activities", token, "{\"data\":{\"_id\":\"new-1\",\"_type\":\"StatusUpdate\",\"description\":\"Evening swim\"}}");
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_container);
        AppTestSupport.pull(swipe);
        // Both conditions must hold, so an old list that is still on screen when the spinner stops
        // does not pass.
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
        // The click only records the intent; the posting screen is never built here.
        assertEquals(WaterTrackableEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPostsPictureComesFromTheServer() throws Exception {
        String token = AppTestSupport.token("bob", "bob12345");
        // Bob's new post carries a picture, uploaded as a data URI.
        AppTestSupport.call("POST", "/api/1.1.0/activities", token, "{\"data\":{\"_id\":\"pic-1\",\"_type\":\"StatusUpdate\",\"description\":\"Red square\","
                + "\"images_attributes\":[{\"_id\":\"img-1\",\"img\":\"data:image/png;base64,"
                + "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==\"}]}}");
        MainActivity main = logIn("alice", "alice123");
        final ListView list = (ListView) main.findViewById(R.id.feed_list);
        // A laid-out child is needed as well as rows in the adapter, because the picture is read
        // from getChildAt(0), not from a fresh getView.
        AppTestSupport.waitFor("the feed", () -> rows(list) > 0 && list.getChildCount() > 0);
        // Glide fetches the picture from the server's images path and crops it to the screen's width, in place of the 96 px placeholder.
        final ImageView picture = (ImageView) list.getChildAt(0).findViewById(R.id.fig_1_imageView);
        final int width = main.getResources().getDisplayMetrics().widthPixels;
        // Glide loads the picture in the background, so the test polls until the drawable takes
        // the display's width.
        AppTestSupport.waitFor("the picture", () -> picture.getDrawable().getIntrinsicWidth() == width);
    }

    /** Logs in from the launcher and shows the main screen. */
    private MainActivity logIn(String userName, String password) throws Exception {
        // Kept in a field so tearDown can take this screen down.
        screen = Robolectric.buildActivity(MainActivity.class, AppTestSupport.logIn(AppTestSupport.openLogin(), userName, password));
        return screen.setup().get();
    }

    private static int rows(ListView list) {
        // The load-more footer is not counted as a post. A missing adapter counts as 0, so waitFor
        // can poll before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The row as the list shows it when scrolled to it. */
    private static View row(ListView list, int position) {
        // A null convertView builds a new row, so the checks hold whatever rows are scrolled into
        // view.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
