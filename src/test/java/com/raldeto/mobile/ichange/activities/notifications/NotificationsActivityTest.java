/*
 * Checks the notifications screen end to end: other users act through the server's HTTP API with
 * their own tokens, then carol's app picks the results up. Each test logs carol in through show,
 * which records every screen it builds so that tearDown can destroy them newest first.
 * refreshBadge pulls the home feed until the bell's badge shows, and openNotifications opens the
 * list and waits for a set number of rows. Rows are found by their visible texts and driven with
 * raw touch events, so taps, swipes and the delete button go through the list's own touch
 * handling.
 */
package com.raldeto.mobile.ichange.activities.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.feed.HomeFeedFragment;
import com.raldeto.mobile.ichange.activities.friends.FriendProfileActivity;
import com.raldeto.mobile.ichange.activities.friends.FriendRequestsToMeActivity;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.activities.trackables.statustrackable.StatusTrackableDetailsActivity;
import com.raldeto.mobile.ichange.activities.trackables.watertrackable.WaterTrackableDetailsActivity;
import com.raldeto.mobile.ichange.ui.swiperefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Carol (user A) gets notifications from what her friends do on the server, here through its HTTP API as their own phones would
 * send it: Alice (user B) likes, comments, mentions and writes on Carol's wall; Bob and Dave send and accept friend requests.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    /** The screens this test shows, stopped at its end so that they leave the event bus. */
    private final List<ActivityController<?>> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Newest screens are destroyed first, all before the server stops.
        for (int i = shown.size() - 1; i >= 0; i--) {
            shown.get(i).pause().stop().destroy();
        }
        AppTestSupport.stopServer();
    }

    @Test
    public void likeAndCommentRaiseTheBadgeListOpenTheirPostAndSwipeAway() throws Exception {
        MainActivity main = logIn("carol", "carol123");
        String alice = AppTestSupport.token("alice", "alice123");
        // A like and a comment on post t-4 should make two notifications; each needs its own
        // random id.
        AppTestSupport.call("POST", "/api/1.1.0/likes", alice, "{\"data\":{\"_id\":\"" + UUID.randomUUID() + "\",\"activity_id\":\"t-4\"}}");
        AppTestSupport.call("POST", "/api/1.1.0/comments", alice, "{\"data\":{\"_id\":\"" + UUID.randomUUID() + "\",\"commentable_id\":\"t-4\",\"content\":\"Go!\"}}");

        assertEquals("2", refreshBadge(main));
        NotificationsActivity list = openNotifications(main, 2);

        // x = 100 taps the row's front, well away from the right edge where the swipe and the
        // delete tap work.
        tap(list, row(list, "alice", "liked your status."), 100);
        Intent post = started(list);
        assertEquals(StatusTrackableDetailsActivity.class.getName(), post.getComponent().getClassName());
        // The started intent is built into a screen, whose description shows which post the like
        // was on.
        TextView description = show(StatusTrackableDetailsActivity.class, post).findViewById(R.id.sts_2_description);
        assertEquals("New week, new goals.", description.getText().toString());
        // The tapped row is redrawn as read: its front view's background turns to the
        // black_10_percent color.
        AppTestSupport.waitFor("the row shown as read", () -> ((ColorDrawable) row(list, "alice", "liked your status.")
                .findViewById(R.id.ntf_1_front_notification).getBackground()).getColor() == list.getResources().getColor(R.color.black_10_percent));

        View commented = row(list, "alice", "commented on your status.");
        // The row's front slides left and uncovers the delete button at the right edge, which the
        // tap 10 pixels from that edge then hits.
        swipeLeft(list, commented);
        tap(list, commented, list.listView.getWidth() - 10);
        AppTestSupport.waitFor("the swiped row gone", () -> list.adapter.getCount() == 1);

        // The server agrees: page 1 of carol's notifications holds only the like, now marked
        // viewed.
        JsonNode left = AppTestSupport.call("GET", "/api/1.1.0/notifications?page=1", AppTestSupport.token("carol", "carol123"), null).path("data").path("notifications");
        assertEquals(1, left.size());
        assertEquals("LikeNotification", left.get(0).path("_type").asText());
        assertEquals(true, left.get(0).path("viewed").asBoolean());
    }

    @Test
    public void friendRequestsOpenTheRequestsScreenAndAnAcceptedOneTheNewFriendsProfile() throws Exception {
        // All three requests go out before carol logs in: bob asks carol, carol asks dave and dave
        // accepts, which gives her two notifications.
        AppTestSupport.call("POST", "/api/1.1.0/friend_requests", AppTestSupport.token("bob", "bob12345"), "{\"data\":{\"friend\":\"u-carol\"}}");
        AppTestSupport.call("POST", "/api/1.1.0/friend_requests", AppTestSupport.token("carol", "carol123"), "{\"data\":{\"friend\":\"u-dave\"}}");
        AppTestSupport.call("POST", "/api/1.1.0/friend_requests/accept", AppTestSupport.token("dave", "dave1234"), "{\"data\":{\"friend\":\"u-carol\"}}");
        MainActivity main = logIn("carol", "carol123");
        NotificationsActivity list = openNotifications(main, 2);

        tap(list, row(list, "bob", "sent you a friend request."), 100);
        assertEquals(FriendRequestsToMeActivity.class.getName(), started(list).getComponent().getClassName());

        tap(list, row(list, "dave", "accepted your friend request."), 100);
        Intent profile = started(list);
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the new friend's id under userId.
        assertEquals("u-dave", profile.getStringExtra("userId"));
    }

    @Test
    public void aMentionInACommentOpensItsPostFromTheServerUntilThePostIsDeleted() throws Exception {
        MainActivity main = logIn("carol", "carol123");
        String alice = AppTestSupport.token("alice", "alice123");
        // The mention travels in the comment's body through mentions_attributes; the comment is on
        // post t-2, which then opens as a water post.
        AppTestSupport.call("POST", "/api/1.1.0/comments", alice, "{\"data\":{\"_id\":\"" + UUID.randomUUID() + "\",\"commentable_id\":\"t-2\","
                + "\"content\":\"@carol look\",\"mentions_attributes\":[{\"mentioned_user_id\":\"u-carol\",\"mentioned_username\":\"carol\"}]}}");
        NotificationsActivity list = openNotifications(main, 1);

        tap(list, row(list, "alice", "mentioned you in a comment."), 100);
        assertEquals(WaterTrackableDetailsActivity.class.getName(), started(list).getComponent().getClassName());

        // With t-2 deleted on the server, the same tap finds no post: a toast appears and no
        // screen starts.
        AppTestSupport.call("DELETE", "/api/1.1.0/activities/t-2", alice, null);
        tap(list, row(list, "alice", "mentioned you in a comment."), 100);
        AppTestSupport.waitFor("the error toast", () -> AppTestSupport.latestToast() != null);
        assertEquals("This post is no longer available.", AppTestSupport.latestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void moreThanAPageCapsTheBadgeAndTheEndOfTheListLoadsTheNextPage() throws Exception {
        MainActivity main = logIn("carol", "carol123");
        String alice = AppTestSupport.token("alice", "alice123");
        // 21 posts by alice on carol's wall give 21 notifications, one more than a page of 20.
        for (int i = 0; i < 21; i++) {
            AppTestSupport.call("POST", "/api/1.1.0/activities", alice, "{\"data\":{\"_id\":\"" + UUID.randomUUID()
                    + "\",\"_type\":\"FriendPost\",\"user_id\":\"u-carol\",\"author_id\":\"u-alice\",\"description\":\"Hi " + i + "\"}}");
        }

        // Above 20 unread notifications the badge shows 20+.
        assertEquals("20+", refreshBadge(main));
        NotificationsActivity list = openNotifications(main, 20);
        // Selecting row 19, the last of the first page, reaches the end of the list, which loads
        // page 2 with the 21st row.
        list.listView.setSelection(19);
        AppTestSupport.waitFor("the next page", () -> list.adapter.getCount() == 21);
    }

    /**
     * Logs in through the app and waits for the main screen's home feed; the unread count counts from the login on, in whole
     * seconds, so this returns in a later second.
     */
    private MainActivity logIn(String user, String password) throws Exception {
        Intent intent = AppTestSupport.logIn(AppTestSupport.openLogin(), user, password);
        // The second of the login, taken before the main screen is built.
        long second = System.currentTimeMillis() / 1000;
        MainActivity main = show(MainActivity.class, intent);
        ListView feed = main.findViewById(R.id.feed_list);
        // For example, a login in second 100 returns in second 101 or later, once the feed has at
        // least one row besides its footer.
        AppTestSupport.waitFor("the home feed", () -> feed.getCount() > feed.getFooterViewsCount() && System.currentTimeMillis() / 1000 > second);
        return main;
    }

    private <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so that tearDown destroys it.
        shown.add(controller);
        return controller.get();
    }

    /**
     * Pulls the home feed down, again while the feed ignores the pull because it is loading more, and returns what the bell's
     * badge then shows.
     */
    private static String refreshBadge(MainActivity main) throws Exception {
        HomeFeedFragment feed = (HomeFeedFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_activity_fragment_container);
        SwipeRefreshLayout pull = feed.getView().findViewById(R.id.swipe_container);
        TextView badge = main.findViewById(R.id.ntf_count);
        // Each poll while the badge is hidden calls onRefresh unless a refresh is still running,
        // so a pull the feed ignored is simply repeated.
        AppTestSupport.waitFor("the badge", () -> {
            if (badge.getVisibility() == View.VISIBLE) {
                return true;
            }
            if (!pull.isRefreshing()) {
                feed.onRefresh();
            }
            return false;
        });
        return badge.getText().toString();
    }

    /** Taps the bell and waits until the list's refresh has brought the given number of rows. */
    private NotificationsActivity openNotifications(MainActivity main, int rows) throws Exception {
        main.findViewById(R.id.action_notifications).performClick();
        NotificationsActivity list = show(NotificationsActivity.class, shadowOf(main).getNextStartedActivity());
        SwipeRefreshLayout refresh = list.findViewById(R.id.notification_layout);
        // Ends only when no refresh is running and the adapter holds exactly the given number of
        // rows; any other count keeps waiting.
        AppTestSupport.waitFor("the notifications", () -> !refresh.isRefreshing() && list.adapter.getCount() == rows);
        return list;
    }

    /** The shown row with this user name and action text. */
    private static View row(NotificationsActivity list, String user, String action) {
        // Only rows laid out on screen are searched; rows scrolled out of view are not found.
        for (int i = 0; i < list.listView.getChildCount(); i++) {
            View row = list.listView.getChildAt(i);
            TextView name = row.findViewById(R.id.ntf_1_userName_textView);
            TextView text = row.findViewById(R.id.ntf_1_action_text);
            // Views without a user name field are skipped; both the name and the action text must
            // match in full.
            if (name != null && user.equals(name.getText().toString()) && action.equals(text.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row: " + user + " " + action);
    }

    private static void tap(NotificationsActivity list, View row, float x) {
        // Down and up at one spot with no move in between make a tap; row.getTop is relative to
        // the list, the view the events are sent to.
        touch(list, MotionEvent.ACTION_DOWN, x, row.getTop() + row.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, x, row.getTop() + row.getHeight() / 2f);
    }

    /** Drags the row's front view from the right edge to the left, uncovering its delete button. */
    private static void swipeLeft(NotificationsActivity list, View row) {
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 10 pixels from the right edge, moves 30 pixels left first, then to x = 10, and
        // lifts there.
        float right = list.listView.getWidth() - 10;
        touch(list, MotionEvent.ACTION_DOWN, right, y);
        touch(list, MotionEvent.ACTION_MOVE, right - 30, y);
        touch(list, MotionEvent.ACTION_MOVE, 10, y);
        touch(list, MotionEvent.ACTION_UP, 10, y);
    }

    private static void touch(NotificationsActivity list, int action, float x, float y) {
        // Down time and event time are both 0 and no meta keys are held; the event is recycled
        // once dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        list.listView.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Intent started(NotificationsActivity list) throws Exception {
        // peek leaves the intent queued, so the wait does not consume it; getNextStartedActivity
        // then takes it off.
        AppTestSupport.waitFor("the next screen", () -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }
}
