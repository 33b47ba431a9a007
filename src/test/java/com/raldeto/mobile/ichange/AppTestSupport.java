package com.raldeto.mobile.ichange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldeto.mobile.ichange.activities.login.LoginActivity;
import com.raldeto.mobile.ichange.activities.login.SignupOrLoginActivity;
import com.raldeto.mobile.ichange.activities.feed.templates.FeedItemTemplate;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.services.push.PushRetryScheduler;
import com.raldeto.mobile.ichange.services.push.PushService;
import com.raldeto.mobile.ichange.ui.swiperefresh.SwipeRefreshLayout;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.ReplacementServer;
import de.greenrobot.event.EventBus;

/**
 * Shared by the job tests: the replacement server on the base URL setting's port, the way in through the launcher, and waiting for work that the app runs on its worker
 * threads.
 */
public final class AppTestSupport {

    /**
     * Only one server runs at a time; startServer stops any server left from before.
     */
    private static ReplacementServer server;

    private AppTestSupport() {
    }

    /**
     * Starts the server on its seed data, from a test's @Before. The default bus outlives a test:
     * only this test's AppController may stay on it, not the screens of earlier tests.
     */
    @SuppressWarnings("unchecked")
    public static void startServer() throws Exception {
        // The old server is stopped first, so its port is free for the new one.
        stopServer();
        // EventBus keeps its subscribers in this private map. The keys are copied first, because
        // unregistering changes the map while it is being read.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        EventBus bus = EventBus.getDefault();
        for (Object subscriber : new ArrayList<Object>(((Map<Object, ?>) subscribers.get(bus)).keySet())) {
            if (!(subscriber instanceof AppController)) {
                bus.unregister(subscriber);
            }
        }
        // The start state is reset before any screen is built, so the first activity of this test
        // sees it.
        processStarts();
        // A person drives the app by touch: lists keep no selection that would scroll them.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The port comes from the base_url string, so the app's requests reach this server. A URL
        // with no port gives -1.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
        server = ReplacementServer.start(port);
    }

    /**
     * Each test is a new start of the app, but Robolectric keeps one process: the static state a
     * start begins with is set again, and the singletons are given this test's application.
     */
    private static void processStarts() throws Exception {
        IChangeMobileApplication app = (IChangeMobileApplication) RuntimeEnvironment.getApplication();
        MainActivity.updateFeed = true;
        MainActivity.updateProfileFeed = true;
        setStatic(FeedItemTemplate.class, "cache", null);
        setStatic(ImageLoader.class, "instance", null);
        // ImageLoader is given this test's application right after its old instance is cleared.
        ImageLoader.init(app);
        setStatic(PushRetryScheduler.class, "instance", null);
        setStatic(PushService.class, "instance", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Starts the app at its launcher and taps log-in. */
    public static LoginActivity openLogin() {
        // setup takes the activity through create, start and resume.
        SignupOrLoginActivity start = Robolectric.buildActivity(SignupOrLoginActivity.class).setup().get();
        start.findViewById(R.id.lgn_3_login_btn).performClick();
        // The login screen is built from the intent the tap started, so it gets that intent's
        // extras.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** Types the credentials and taps the login button. */
    public static void type(LoginActivity login, String userName, String password) {
        ((EditText) login.findViewById(R.id.lgn_1_enter_username)).setText(userName);
        ((EditText) login.findViewById(R.id.lgn_1_enter_password)).setText(password);
        login.findViewById(R.id.lgn_1_login_btn).performClick();
    }

    /** Logs in through the login screen and returns the intent that opens the main screen. */
    public static Intent logIn(final LoginActivity login, String userName, String password) throws Exception {
        type(login, userName, password);
        return nextStarted("the main screen", login);
    }

    /** Runs the main looper until the activity has started another; returns that intent. */
    public static Intent nextStarted(String what, Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        // The intent is kept inside the condition, because getNextStartedActivity takes it off the
        // queue.
        waitFor(what, () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // Reads the R.id.text view of the toast's own layout.
        TextView text = (TextView) toast.getView().findViewById(R.id.text);
        return text.getText().toString();
    }

    /** Runs the main looper until the condition holds, failing after twenty seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // This is wall-clock time: 20000 ms, checked every 20 ms, so at most about a thousand
        // rounds.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // The looper is idled before each check, so results that worker threads posted to the
            // main thread have run.
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The activity that the given one started last, built and shown. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Robolectric draws no frames, so a pull's release animation never ends: this calls the listener the layout calls then. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        // mListener is declared on the support library class, so it is looked up there;
        // getDeclaredField on the subclass would not find it.
        Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first, so the listener runs with a refresh shown, as it does after a
        // real pull.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** One request to the server as another client sends it; fails unless the server answers 200. */
    public static JsonNode call(String method, String path, String token, String body) throws Exception {
        // The path is appended to base_url, for example /api/1.1.0/sessions.
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path)
                .openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("X-User-Token", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request. Any status other than 200 fails the test, with the
        // method and path as the message.
        assertEquals(method + " " + path, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new ObjectMapper().readTree(in);
        }
    }

    /** The session token of a seeded user, logged in as another client would. */
    public static String token(String user, String password) throws Exception {
        // The user and password go into the JSON as they are, so they must hold no quotes or
        // backslashes. If the answer has no data.token, the result is an empty string.
        return call("POST", "/api/1.1.0/sessions", null, "{\"data\":{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}}")
                .path("data").path("token").asText();
    }
}
