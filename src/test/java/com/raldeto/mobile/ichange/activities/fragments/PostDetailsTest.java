/*
 * Follows one of bob's posts through two accounts in one Robolectric app. Alice likes it and
 * comments with an emoji and a mention, bob sees both, alice deletes the comment and unlikes the
 * post, and bob then sees them gone. Accounts switch through quit, which closes every screen
 * recorded by open, newest first, and clears the in-memory session. logIn or restart then builds
 * the next start. showPost finds the post's row in the home feed and keeps it in feedRow, which
 * openPost clicks. openPost counts comment page events on the event bus to know when the details
 * screen is ready, and softKeyboard fakes a keyboard by halving the display height.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.friends.FriendProfileActivity;
import com.raldeto.mobile.ichange.activities.like.LikersListActivity;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.activities.mentions.SelectMentionUserActivity;
import com.raldeto.mobile.ichange.activities.trackables.statustrackable.StatusTrackableDetailsActivity;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.events.CommentPageEvent;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.list.ExerciseListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;

import de.greenrobot.event.EventBus;

/**
 * Robolectric simulates activities, the main looper and system services inside the JVM, so screens
 * are built and driven directly.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailsTest {

    /**
     * Every controller that open built, oldest first, so that quit can tear them down in reverse.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The row that showPost built last for the post it looked for; each call replaces it.
     */
    private View feedRow;

    /**
     * Runs before each test, so the logins and feeds below reach the server.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * The test application is the app's own class, so the cast gives access to its session,
     * preferences and database.
     */
    private static IChangeMobileApplication app() {
        return (IChangeMobileApplication) RuntimeEnvironment.getApplication();
    }

    /** Builds and shows the activity that the given one started last. */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the latest intent from the given screen's shadow, so it must be called after the
        // click that started the screen.
        return open(type, shadowOf(from).getNextStartedActivity());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so that quit and the recreate at the end of the test can reach this controller.
        screens.add(controller);
        return controller.get();
    }

    /** The user leaves the app: its screens close and the process ends. */
    private void quit() {
        // Walks from the newest screen back to the oldest, the order in which a back stack would
        // close them.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        // Emptied so that a later quit does not destroy these controllers a second time.
        screens.clear();
        // The process ends: nothing stays in memory, the stored session stays on the device.
        app().getSession().setToken(null);
        // Both the token and the current user are cleared, so the next start must restore them
        // from the stored session or from a login.
        app().getSession().setCurrentUser(null);
        // Static fields outlive a screen in the test JVM, unlike in a new process, so this flag is
        // set back by hand before the next MainActivity.
        MainActivity.updateFeed = true;
    }

    /** Logs in on a device of the user's own, no session stored there; returns the main screen's intent. */
    private Intent logIn(String user, String password) throws Exception {
        // The previous user's screens and in-memory session go first.
        quit();
        // Clearing preferences removes the stored session, so openLogin shows the login form
        // instead of restoring it.
        app().getPreferences().edit().clear().commit();
        // Returns the main screen's intent without building it; the caller passes it to showPost.
        return AppTestSupport.logIn(AppTestSupport.openLogin(), user, password);
    }

    /**
     * The next start of the app: the stored session comes back and the feed is refreshed. The
     * sync at log-in stores the feed before the friends, so friends' posts come then.
     */
    private Intent restart() throws Exception {
        // Preferences stay in place, so the stored session lets openLogin start the next screen
        // without asking for a password.
        quit();
        // The intent that the restored session started is returned for showPost to build the home
        // screen from.
        return AppTestSupport.nextStarted("the restored session", AppTestSupport.openLogin());
    }

    /** Shows the home feed and finds the post there; its row goes to feedRow. */
    private MainActivity showPost(Intent main, final String postId) throws Exception {
        // Built through open, so quit closes it with the other screens.
        MainActivity home = open(MainActivity.class, main);
        final ListView feed = (ListView) home.findViewById(R.id.feed_list);
        // The feed fills after loading, so the search repeats until an item that is a Trackable
        // with the id appears; other item types are skipped.
        AppTestSupport.waitFor("the post in the feed", () -> {
            for (int i = 0; i < feed.getAdapter().getCount(); i++) {
                Object item = feed.getAdapter().getItem(i);
                if (item instanceof Trackable && postId.equals(((Trackable) item).getId())) {
                    // getView with no view to reuse inflates a new row for the item, detached from
                    // the list; later reads and clicks go to this copy.
                    feedRow = feed.getAdapter().getView(i, null, feed);
                    return true;
                }
            }
            return false;
        });
        return home;
    }

    /** Counts the pages of comments that arrive. */
    public static class CommentPages {
        /**
         * Atomic because the bus may deliver events on the posting thread while waitFor reads the
         * count on the test thread.
         */
        final AtomicInteger count = new AtomicInteger();

        /**
         * This EventBus finds handlers by the public method name onEvent and the event type, so
         * both the name and the signature matter.
         */
        public void onEvent(CommentPageEvent page) {
            count.incrementAndGet();
        }
    }

    /**
     * Opens the post from its feed row. The feed and then the screen ask for the likes summary and
     * the comments; the screen is ready when both pages of comments are in and the like button
     * shows.
     */
    private StatusTrackableDetailsActivity openPost(MainActivity home) throws Exception {
        final CommentPages pages = new CommentPages();
        // Registered before the click, so no page that arrives while the screen opens is missed.
        EventBus.getDefault().register(pages);
        // The row's click starts the details screen from home, and open reads that intent next.
        feedRow.performClick();
        final StatusTrackableDetailsActivity details = open(home, StatusTrackableDetailsActivity.class);
        // The count must equal exactly two; a third page before the check would keep the wait from
        // ending.
        AppTestSupport.waitFor("the likes summary and the comments", () -> pages.count.get() == 2
                && details.findViewById(R.id.lke_1_like_imageButton).getVisibility() == View.VISIBLE);
        // The bus is shared across the process, so unregistering keeps later pages from counting
        // here and drops the reference.
        EventBus.getDefault().unregister(pages);
        return details;
    }

    /**
     * Robolectric has no soft keyboard: when the app asks for it, the visible part of the screen
     * shrinks by half, as a keyboard would make it.
     */
    private static void softKeyboard(Activity activity) {
        // The decor height is read now, before any keyboard, so hiding the keyboard can restore
        // the full height.
        final View decor = activity.getWindow().getDecorView();
        final int height = decor.getHeight();
        // Robolectric calls this handler when the app shows or hides the soft input.
        shadowOf(activity.getSystemService(InputMethodManager.class)).setSoftInputVisibilityHandler(visible -> {
            // A 1920-pixel-high screen, for example, becomes 960 while the keyboard shows, and
            // 1920 again when it hides.
            shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(visible ? height / 2 : height);
            // Changing the display height alone triggers no layout, so listeners that measure the
            // visible area are sent a global layout by hand.
            decor.getViewTreeObserver().dispatchOnGlobalLayout();
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ViewGroup comments(Activity details) {
        // The container that holds one child view per comment shown on the details screen.
        return (ViewGroup) details.findViewById(R.id.ftr_2_commentList_linearLayout);
    }

    @Test
    public void likeCommentWithEmojiAndMentionThenDeleteAndUnlike() throws Exception {
        // alice likes bob's post on its screen
        logIn("alice", "alice123");
        // alice logs in first, and then restart reloads her session so the feed includes bob's
        // post t-1.
        final StatusTrackableDetailsActivity details = openPost(showPost(restart(), "t-1"));
        assertEquals("Be the first to like this.", text(details, R.id.lke_1_likers_textView));
        // The like text changes at once, before any upload; the database check further down waits
        // for the upload.
        details.findViewById(R.id.lke_1_like_imageButton).performClick();
        assertEquals("You like this", text(details, R.id.lke_1_likers_textView));

        // an empty comment is not sent
        final EditText comment = (EditText) details.findViewById(R.id.trackable_description_fragment_editText);
        View post = details.findViewById(R.id.cmt_2_postComment_textView);
        // Only spaces count as empty: the post button turns disabled, and clicking it anyway adds
        // no comment.
        comment.setText("   ");
        assertFalse(post.isEnabled());
        post.performClick();
        assertEquals(0, comments(details).getChildCount());

        // a comment with an emoji from the emoji keyboard and a mention picked from the friends
        comment.setText("Well done ");
        // The cursor is moved to the end, so the emoji goes in after the typed text.
        comment.setSelection(comment.length());
        // Installed before the emoji toggle, so any keyboard request that the toggle makes changes
        // the display.
        softKeyboard(details);
        details.findViewById(R.id.cmt_2_emoticonToggleIcon).performClick();
        // The emoji popup shows after layout, so the test waits until the latest popup window
        // exists and is showing.
        AppTestSupport.waitFor("the emoji keyboard", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow emojis = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = null;
        ViewGroup pages = (ViewGroup) emojis.getContentView().findViewById(R.id.emoji_popup_window_pages);
        // Several pages share the container and a single one is expected to be visible. The loop
        // keeps the grid of the last visible page it finds.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                grid = (GridView) pages.getChildAt(i).findViewById(R.id.Emoji_GridView);
            }
        }
        // The first cell of the visible page. Its text is the emoji, which the expected strings
        // below use.
        View cell = grid.getAdapter().getView(0, null, grid);
        String emoji = ((TextView) cell).getText().toString();
        cell.performClick();
        // A space separates the emoji from the mention.
        comment.getText().append(" ");
        // Typing @ makes the details screen start the mention picker, which open reads from its
        // started intents.
        comment.getText().append("@");
        final SelectMentionUserActivity mention = open(details, SelectMentionUserActivity.class);
        final ListView friends = (ListView) mention.findViewById(R.id.mntn_1_listView);
        // Friends load later, so the test waits until the adapter holds more than one item.
        AppTestSupport.waitFor("the friends", () -> friends.getAdapter().getCount() > 1);
        // Stays -1 until a list item labelled bob is found; if more than one matches, the last one
        // wins.
        int bob = -1;
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            Object item = friends.getAdapter().getItem(i);
            if (item instanceof ExerciseListItem && "bob".equals(((ExerciseListItem) item).getLabel())) {
                bob = i;
            }
        }
        // performItemClick calls the list's item click listener with bob's row and position, as a
        // tap would.
        friends.performItemClick(friends.getAdapter().getView(bob, null, friends), bob, 0);
        // Picking a friend finishes the picker with a result.
        assertTrue(mention.isFinishing());
        // Robolectric does not deliver activity results by itself, so the picker's result code and
        // intent are handed to the details screen with the intent it started for result.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent,
                shadowOf(mention).getResultCode(), shadowOf(mention).getResultIntent());
        // The mention is inserted as @bob followed by a space, after the emoji and its space.
        assertEquals("Well done " + emoji + " @bob ", comment.getText().toString());
        post.performClick();
        // The comment row appears after the post click is handled, so the test waits for it.
        AppTestSupport.waitFor("the comment", () -> comments(details).getChildCount() == 1);
        // The field is emptied once the comment is sent.
        assertEquals("", comment.getText().toString());
        // Both stored rows for t-1 must report synced before bob logs in, or his screens would not
        // see them.
        AppTestSupport.waitFor("the upload", () -> app().getDatabase().getCommentsForTrackable("t-1").get(0).getSynced()
                && app().getDatabase().getLikesForTrackable("t-1").get(0).getSynced());

        // bob sees the like and the comment, its mention a link to his profile
        MainActivity home = showPost(logIn("bob", "bob12345"), "t-1");
        // The feed row's counters already show the like and the comment before the post opens.
        assertEquals("1 likes", text(feedRow, R.id.fig_1_likeCount_textView));
        assertEquals("1 comments", text(feedRow, R.id.fig_1_commentCount_textView));
        final StatusTrackableDetailsActivity bobsDetails = openPost(home);
        assertEquals("alice likes this", text(bobsDetails, R.id.lke_1_likers_textView));
        assertEquals(1, comments(bobsDetails).getChildCount());
        TextView content = (TextView) comments(bobsDetails).getChildAt(0).findViewById(R.id.cmt_1_content_textView);
        // The comment shows without the trailing space that the field held after the mention.
        assertEquals("Well done " + emoji + " @bob", content.getText().toString());
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        // Exactly one link: the @bob mention, and not the emoji or the plain text.
        assertEquals(1, links.length);
        // The link is a content URI that ends in the mentioned user's id, u-bob.
        assertEquals("content://com.raldeto.mobile.ichange.activities.friends.friendprofileactivity/u-bob", links[0].getURL());
        links[0].onClick(content);
        // The link's click starts an activity from bob's details screen.
        Intent link = shadowOf(bobsDetails).getNextStartedActivity();
        // The started intent holds only the URI. Setting the type that the URI resolves to lets
        // the package manager match it against the profile screen's filter.
        link.setDataAndType(link.getData(), link.resolveType(bobsDetails));
        assertEquals(FriendProfileActivity.class.getName(), app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Tapping the likers text opens the list of users who like the post.
        bobsDetails.findViewById(R.id.lke_1_likers_textView).performClick();
        LikersListActivity likers = open(bobsDetails, LikersListActivity.class);
        ListView likersList = (ListView) likers.findViewById(R.id.lke_2_likers_listView);
        // The likers load later, so the test waits until the adapter holds more than one item.
        AppTestSupport.waitFor("the likers", () -> likersList.getAdapter().getCount() > 1);
        assertEquals("alice", ((User) likersList.getAdapter().getItem(0)).getUserName());

        // alice deletes her comment and unlikes the post from the feed
        home = showPost(logIn("alice", "alice123"), "t-1");
        assertEquals("1 likes", text(feedRow, R.id.fig_1_likeCount_textView));
        // Unliking from the feed row updates its counter at once, from 1 likes to 0 likes.
        feedRow.findViewById(R.id.fig_1_like_imageButton).performClick();
        assertEquals("0 likes", text(feedRow, R.id.fig_1_likeCount_textView));
        // openPost still waits for the two pages of comments, so the comment is shown before it is
        // clicked.
        final StatusTrackableDetailsActivity again = openPost(home);
        assertEquals(1, comments(again).getChildCount());
        // Clicking the comment row opens a delete dialog on the support fragment manager, unlike
        // the dialogs of the sign-up screens.
        comments(again).getChildAt(0).performClick();
        final FragmentManager fragments = again.getSupportFragmentManager();
        AppTestSupport.waitFor("the dialog", () -> fragments.findFragmentByTag("comment_delete_dialog") != null);
        ((DialogFragment) fragments.findFragmentByTag("comment_delete_dialog")).getDialog().findViewById(R.id.delete_comment_button).performClick();
        // Deleting removes the row later, so the test waits until the container is empty.
        AppTestSupport.waitFor("the comment gone", () -> comments(again).getChildCount() == 0);

        // and the comment is gone for bob as well
        home = showPost(logIn("bob", "bob12345"), "t-1");
        assertEquals("0 likes", text(feedRow, R.id.fig_1_likeCount_textView));
        assertEquals("0 comments", text(feedRow, R.id.fig_1_commentCount_textView));
        final StatusTrackableDetailsActivity last = openPost(home);
        assertEquals("Be the first to like this.", text(last, R.id.lke_1_likers_textView));
        assertEquals(0, comments(last).getChildCount());

        // turning the device keeps the post on its screen
        Activity turned = screens.get(screens.size() - 1).recreate().get();
        // The old instance is destroyed but keeps its views, so its description text is the
        // expected value.
        assertEquals(text(last, R.id.sts_2_description), text(turned, R.id.sts_2_description));
    }

    /**
     * An overload for views, used on feedRow, which belongs to no activity.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
