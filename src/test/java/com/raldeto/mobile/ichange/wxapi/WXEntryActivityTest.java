/*
 * Shares a food post from the home feed to WeChat, through a WXAPIFactory whose installed flag and
 * list of sent requests the test sets and reads. A meal is posted for alice through the server's
 * API, and then the app logs in and shows it in the feed. With WeChat marked absent, sharing only
 * shows a toast; marked present, the share dialog's friends image starts WXEntryActivity, which
 * sends one image request as wide as the screen. A later intent with error code 0 stands for
 * WeChat's answer. Every screen built by show is destroyed after the test, and the factory's state
 * is reset before and after.
 */
package com.raldeto.mobile.ichange.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.dialog.ShareDialog;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Newest screen first, because show inserts at the front, so tearDown destroys them in reverse
     * order of creation.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        // The sent-request list is static, so it is cleared before the test as well as after it.
        WXAPIFactory.getSentRequests().clear();
    }

    @After
    public void tearDown() {
        // Closed so their fragments leave the event bus, which outlives the test.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // The installed flag is also static and is set back to false, so later tests start without
        // WeChat.
        WXAPIFactory.setWXAppInstalled(false);
        WXAPIFactory.getSentRequests().clear();
        AppTestSupport.stopServer();
    }

    @Test
    public void foodPostSharedFromTheFeedReachesWeChatAsAnImage() throws Exception {
        // Alice's meal, posted from another client.
        String token = AppTestSupport.token("alice", "alice123");
        // The body creates activity s-1 of type Food for lunch. Its description, Salad, is the
        // text that row searches for.
        AppTestSupport.call("POST", "/api/1.1.0/activities", token, "{\"data\":{\"_id\":\"s-1\",\"_type\":\"Food\",\"meal_time\":\"lunch\",\"description\":\"Salad\"}}");
        MainActivity main = show(MainActivity.class, AppTestSupport.logIn(AppTestSupport.openLogin(), "alice", "alice123"));
        // The feed fills after login, so the test waits until some visible row shows Salad.
        AppTestSupport.waitFor("the meal in the feed", () -> row(main, "Salad") != null);

        // Without WeChat the app says so and sends nothing.
        row(main, "Salad").findViewById(R.id.fig_1_like_shareButton).performClick();
        assertEquals(main.getString(R.string.share_error_install_wechat), AppTestSupport.latestToast());
        // Without WeChat no share dialog opens, and no request is sent either.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // With it: the post rendered to an image goes to a chat, before the share view's 9 s wait for an image runs out.
        WXAPIFactory.setWXAppInstalled(true);
        // The row is looked up again after the first share, not reused from before.
        row(main, "Salad").findViewById(R.id.fig_1_like_shareButton).performClick();
        AppTestSupport.waitFor("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_friends_image).performClick();
        // Taken right after the tap, so the elapsed time covers rendering the image and sending
        // it.
        long shared = System.currentTimeMillis();
        // The share dialog started the entry screen from the main screen, so it is built from the
        // main screen's started intent.
        WXEntryActivity entry = show(WXEntryActivity.class, shadowOf(main).getNextStartedActivity());
        AppTestSupport.waitFor("the image sent", () -> !WXAPIFactory.getSentRequests().isEmpty());
        // The check fails if sending took 9000 ms or more after the tap.
        assertTrue(System.currentTimeMillis() - shared < 9000);
        SendMessageToWX.Req request = (SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(0);
        // WXSceneSession sends to a chat, not to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, request.scene);
        byte[] jpeg = ((WXImageObject) request.message.mediaObject).imageData;
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The decoded image is as wide as the screen in pixels, which shows the post was rendered
        // at full display width.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, image.getWidth());
        // The entry screen finishes on its own after sending; the method reference is the wait's
        // condition.
        AppTestSupport.waitFor("the share screen to close", entry::isFinishing);

        // WeChat answers through the entry screen: the success toast, and the screen closes.
        WXEntryActivity answer = show(WXEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0));
        assertEquals(main.getString(R.string.share_successfully), AppTestSupport.latestToast());
        assertTrue(answer.isFinishing());
        // Still one request: handling the reply sends nothing more.
        assertEquals(1, WXAPIFactory.getSentRequests().size());
    }

    private <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Inserted at the front, so tearDown destroys the newest screen first.
        screens.add(0, screen);
        return screen.get();
    }

    /** The home feed's row showing the text. */
    private static View row(MainActivity main, String text) {
        ListView list = (ListView) main.findViewById(R.id.feed_list);
        // Only the rows the list currently holds as children are searched, and a missing list
        // yields null instead of failing.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares characters, so styled or spanned text still matches the plain
        // string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Searches children depth first and stops at the first view whose text matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
