package com.raldeto.mobile.ichange.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.feed.HomeFeedFragment;
import com.raldeto.mobile.ichange.activities.feed.UserProfileFeedFragment;
import com.raldeto.mobile.ichange.models.Trackable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept in a field so that tearDown can destroy the screen even when an assertion fails
     * partway.
     */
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
    public void drawerOpensTheOwnPagedProfileFeedAndGoesBackHome() throws Exception {
        // Alice has 20 older posts besides the seed's, so her profile feed spans two pages of 20.
        String token = AppTestSupport.token("alice", "alice123");
        for (int day = 1; day <= 20; day++) {
            // %1$d and %1$02d reuse the day number: day 3 gives the id old-3 and the day of month
            // 03.
            AppTestSupport.call("POST", "/api/1.1.0/activities", token, String.format("{\"data\":{\"_id\":\"old-%1$d\",\"_type\":\"Water\","
                    + "\"amount\":1,\"created_at\":\"2024-12-%1$02dT08:00:00Z\"}}", day));
        }
        // The posts are added before login, so the first page of the profile feed already includes
        // them.
        screen = Robolectric.buildActivity(MainActivity.class, AppTestSupport.logIn(AppTestSupport.openLogin(), "alice", "alice123"));
        final MainActivity main = screen.setup().get();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        assertTrue(current(main) instanceof HomeFeedFragment);

        // The action bar's home button opens the drawer; its header opens the own profile.
        shadowOf(main).clickMenuItem(android.R.id.home);
        AppTestSupport.waitFor("the open drawer", () -> slid(drawer, true));
        main.findViewById(R.id.navigation_menu_item_profile).performClick();
        AppTestSupport.waitFor("the profile feed", () -> current(main) instanceof UserProfileFeedFragment);
        final ListView list = (ListView) current(main).getView().findViewById(R.id.feed_list);
        // The adapter is set only after the first load, so it is null-checked. Twenty rows make
        // one full page.
        AppTestSupport.waitFor("the first page", () -> list.getAdapter() != null && rows(list) == 20);
        // The profile bar heads the list; the drawer closes on the new screen.
        assertEquals("alice", ((TextView) list.findViewById(R.id.fig_1_userName_textView)).getText().toString());
        AppTestSupport.waitFor("the closed drawer", () -> slid(drawer, false));
        assertEquals("alice's profile", main.getActionBar().getTitle().toString());

        // Scrolling to the end loads the next page; the feed holds alice's posts only.
        list.setSelection(list.getCount() - 1);
        // The two posts besides the 20 added above arrive with the second page: 20 + 2 = 22.
        AppTestSupport.waitFor("the second page", () -> rows(list) == 22);
        for (int i = 0; i < rows(list); i++) {
            // getItemAtPosition counts headers, so positions are shifted past them.
            assertEquals("u-alice", ((Trackable) list.getItemAtPosition(list.getHeaderViewsCount() + i)).getUserId());
        }

        // Its Home entry goes back to the home feed.
        shadowOf(main).clickMenuItem(android.R.id.home);
        AppTestSupport.waitFor("the open drawer", () -> slid(drawer, true));
        ListView menu = (ListView) main.findViewById(R.id.left_drawer);
        // Row 0 is Home.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        AppTestSupport.waitFor("the home feed", () -> current(main) instanceof HomeFeedFragment);
    }

    /** One frame of the drawer's slide (Robolectric draws no frames itself); true once it is open or closed as asked. */
    private static boolean slid(DrawerLayout drawer, boolean open) {
        // 16 ms is about one frame at 60 fps. waitFor calls this repeatedly, so the slide advances
        // one frame per poll.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        drawer.computeScroll();
        // Both tests must match: a drawer mid-slide is already visible but not yet open, and when
        // closing it stays visible until the slide ends.
        return drawer.isDrawerOpen(GravityCompat.START) == open && drawer.isDrawerVisible(GravityCompat.START) == open;
    }

    private static android.support.v4.app.Fragment current(MainActivity main) {
        // Feed screens sit in the support fragment manager, not the framework one.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_activity_fragment_container);
    }

    private static int rows(ListView list) {
        // Counts feed rows only. With one header and one footer, an adapter count of 22 gives 20.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
