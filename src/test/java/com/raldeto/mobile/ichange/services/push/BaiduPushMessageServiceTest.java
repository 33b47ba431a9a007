/*
 * Drives the push path end to end under Robolectric. Carol logs in and the main screen starts, and
 * the looper advances until the push channel is registered and matches what the server stored.
 * Another user likes her post, and two push messages are delivered. The one without a username
 * must raise nothing, while the other must raise one system notification, bump the unread badge
 * and open the notification list, whose back press leads to the main screen.
 */
package com.raldeto.mobile.ichange.services.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.fasterxml.jackson.databind.JsonNode;
import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.activities.notifications.NotificationsActivity;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaiduPushMessageServiceTest {

    /**
     * Kept as fields so tearDown can close whichever activities the test got far enough to build.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<NotificationsActivity> list;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Activities are closed in reverse order of creation, each only if it was built.
        if (list != null) {
            list.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        AppTestSupport.stopServer();
    }

    @Test
    public void afterLoginThePushChannelIsRegisteredAndAMessageRaisesTheBadgeAndASystemNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = AppTestSupport.logIn(AppTestSupport.openLogin(), "carol", "carol123");
        // Whole seconds since the epoch at login, used below to wait until the clock has passed
        // this second.
        long second = System.currentTimeMillis() / 1000;
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();

        // The push service answers the bind at once; the retry task registers the channel on its next run, five seconds on.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // Registration is done once the default preferences hold "ok" under baiduRegistered.
        AppTestSupport.waitFor("the registration", () -> "ok".equals(PreferenceManager.getDefaultSharedPreferences(app).getString("baiduRegistered", null)));
        // The channel id the app saved must equal the one the server keeps for u-carol, read by
        // reflection.
        assertEquals(PreferenceManager.getDefaultSharedPreferences(app).getString("channelId", null), serverChannel("u-carol"));

        // Alice likes Carol's post from her own phone (after the second of Carol's login, from which the unread count counts).
        AppTestSupport.waitFor("the next second", () -> System.currentTimeMillis() / 1000 > second);
        String alice = AppTestSupport.token("alice", "alice123");
        AppTestSupport.call("POST", "/api/1.1.0/likes", alice, "{\"data\":{\"_id\":\"" + UUID.randomUUID() + "\",\"activity_id\":\"t-4\"}}");

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PushManager.deliverMessage(app, "{\"message\":\"a message without its sender\"}", null);
        AppTestSupport.waitFor("the message handled", () -> true);
        // A message lacking a username raises no system notification.
        assertEquals(0, shadowOf(notifications).size());

        PushManager.deliverMessage(app, "{\"username\":\"alice\",\"message\":\"alice liked your status.\"}", null);
        AppTestSupport.waitFor("the system notification", () -> shadowOf(notifications).size() == 1);
        // The notification is fetched under id 1.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("alice", shadowOf(notification).getContentTitle().toString());
        assertEquals("alice liked your status.", shadowOf(notification).getContentText().toString());
        // Only the last of the pending intent's saved intents is checked, and it must name
        // NotificationsActivity.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(NotificationsActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());

        TextView badge = main.get().findViewById(R.id.ntf_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge must show exactly one unread notification: Alice's like.
        assertEquals("1", badge.getText().toString());

        // Tapping it shows the list; back from there leads to the main screen.
        list = Robolectric.buildActivity(NotificationsActivity.class, opens[opens.length - 1]).setup();
        // The list is opened with the same intent the notification would fire, then left with
        // back.
        list.get().onBackPressed();
        Intent back = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
    }

    /** The channel id of the user's push registration on the server (AppTestSupport keeps the server to itself). */
    private static String serverChannel(String userId) throws Exception {
        // Follows AppTestSupport's static server field to its store and then to its devices map,
        // keyed by user id, and gives null when the user has no device.
        Object server = field(AppTestSupport.class, null, "server");
        Object store = field(server.getClass(), server, "store");
        JsonNode device = (JsonNode) ((Map<?, ?>) field(store.getClass(), store, "devices")).get(userId);
        return device == null ? null : device.path("id").asText();
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, and setAccessible lets
        // a private one be read. A null owner reads a static field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
