/*
 * Drives the measurement screens end to end under Robolectric against the test server that setUp
 * starts. Each screen is built with start(), which records its controller in task; save() taps
 * save and, when the edit screen starts the main screen, destroys every recorded controller, as a
 * restart with CLEAR_TOP would. The row() and summary() helpers read the rows the list binds, and
 * waitForServer() polls the user's data points on the server until they match. Each step must wait
 * for its list or server state before asserting, because loading happens asynchronously.
 */
package com.raldeto.mobile.ichange.activities.trackables.measurementtrackable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldeto.mobile.ichange.AppTestSupport;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.activities.settings.UserProfileEditActivity;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MeasurementShowActivityTest {

    /** The activities of the current task; a screen that restarts the main screen with CLEAR_TOP ends them. */
    private final List<ActivityController<?>> task = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void recordsWeightTwiceAndWaistOnceEditsAValueAndShowsImperialValues() throws Exception {
        // Logs in as alice and builds the main screen from the intent the login returns; the
        // drawer click then queues the measurement screen that showScreen() picks up.
        MainActivity main = start(MainActivity.class, AppTestSupport.logIn(AppTestSupport.openLogin(), "alice", "alice123"));
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 2, 6);
        // Weight can be posted: saving it posts to the feed and returns to the main screen.
        main = start(MainActivity.class, save(add(showScreen(main), "Weight", "61.0")));
        final ListView feed = (ListView) main.findViewById(R.id.feed_list);
        // The feed fills asynchronously, so the first row is only clicked once the adapter holds
        // at least one post.
        AppTestSupport.waitFor("the weight post", () -> feed.getAdapter().getCount() > 0);
        feed.getAdapter().getView(0, null, feed).performClick();
        View details = start(MeasurementTrackableDetailsActivity.class, shadowOf(main).getNextStartedActivity()).getWindow().getDecorView();
        // The post shows progress against the profile's starting weight: 62.5 - 61.0 = 1.5 kg,
        // with a down arrow because the weight fell.
        assertEquals("1.5 kg ▼", text(details, R.id.msrmt_progress_label) + " " + text(details, R.id.msrmt_progress_icon));

        main.getWindow().getDecorView().findViewById(R.id.action_open_close_trackables).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 5, 0);
        // A second weight, 60.0, is posted the same way and again ends the task and restarts the
        // main screen.
        main = start(MainActivity.class, save(add(showScreen(main), "Weight", "60.0")));
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 2, 6);
        final MeasurementShowActivity show = showScreen(main);
        MeasurementTrackableEditActivity edit = add(show, "Waist", "80.0");
        // Unlike a weight, saving a waist value starts no main screen, so save() returns null and
        // the task stays alive.
        assertEquals(null, save(edit));
        // Hands the edit screen's result back to the list screen by hand, so the list reloads and
        // shows the new waist row.
        shadowOf(show).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // A first waist value is its own starting value, so the progress is 0.0 and the arrow is
        // hidden, which leaves a trailing space.
        AppTestSupport.waitFor("the waist row", () -> summary(show, "Waist").equals("80.0 80.0 0.0 "));
        // Starting weight from the profile (62.5), current 60.0, down 2.5.
        assertEquals("62.5 60.0 2.5 ▼", summary(show, "Weight"));
        // The expected string is in TreeSet order, so waistgirth sorts before weight, and the
        // weights sort as text, lowest first.
        waitForServer("waistgirth 80.0, weight 60.0, weight 61.0, weight 62.5");

        // Edit the current weight: the edit screen offers it, the summary and the server take the new value.
        row(show, "Weight").findViewById(R.id.msrmt_edit_button).performClick();
        // The edit button queues the edit screen for the existing data point, which is built here
        // from that queued intent.
        edit = start(MeasurementTrackableEditActivity.class, shadowOf(show).getNextStartedActivity());
        assertEquals("60.0", text(edit.getWindow().getDecorView(), R.id.msrmt_measurement_edit));
        ((EditText) edit.findViewById(R.id.msrmt_measurement_edit)).setText("59.5");
        save(edit);
        final MeasurementTrackableEditActivity edited = edit;
        // The edit screen only finishes after its update is sent, so isFinishing serves as the
        // signal that the server call is done.
        AppTestSupport.waitFor("the update on the server", edited::isFinishing);
        shadowOf(show).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The new progress is 62.5 - 59.5 = 3.0, still a drop, so the down arrow stays visible.
        AppTestSupport.waitFor("the edited row", () -> summary(show, "Weight").equals("62.5 59.5 3.0 ▼"));
        // The 60.0 point has been replaced by 59.5 rather than added alongside it, so the server
        // still holds four points.
        waitForServer("waistgirth 80.0, weight 59.5, weight 61.0, weight 62.5");

        // The same user switches to imperial units on the profile screen ("edit starting weight").
        row(show, "Weight").findViewById(R.id.msrmt_edit_starting_button).performClick();
        // The starting-weight button opens the profile editor, where the unit system is chosen.
        final UserProfileEditActivity profile = start(UserProfileEditActivity.class, shadowOf(show).getNextStartedActivity());
        ((Spinner) profile.findViewById(R.id.pst_1_units_measure_spinner)).setSelection(0);
        // Idling the main looper lets the spinner's selection callback run before the done action
        // reads the form.
        shadowOf(Looper.getMainLooper()).idle();
        profile.getWindow().getDecorView().findViewById(R.id.action_done).performClick();
        AppTestSupport.waitFor("the saved profile", profile::isFinishing);
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 2, 6);
        // A fresh list screen is opened so that its rows are bound with the new unit system.
        MeasurementShowActivity imperial = showScreen(main);
        assertEquals("Weight (lb)", text(row(imperial, "Weight"), R.id.msrmt_measurement_title));
        // 62.5 kg is 137.8 lb and 59.5 kg is 131.2 lb; the progress 6.6 is the difference of those
        // rounded values.
        assertEquals("137.8 131.2 6.6 ▼", summary(imperial, "Weight"));
        // Waist unchanged: no arrow, on the list and on its edit screen.
        assertEquals("31.5 31.5 0.0 ", summary(imperial, "Waist"));
        row(imperial, "Waist").findViewById(R.id.msrmt_edit_button).performClick();
        View waist = start(MeasurementTrackableEditActivity.class, shadowOf(imperial).getNextStartedActivity()).getWindow().getDecorView();
        // 80.0 cm is 31.5 in, and the edit screen shows the unit label next to the converted
        // value.
        assertEquals("31.5 in", text(waist, R.id.msrmt_measurement_edit) + " " + text(waist, R.id.msrmt_unit_label));
        assertEquals(View.INVISIBLE, waist.findViewById(R.id.msrmt_progress_icon).getVisibility());
    }

    @Test
    public void emptyOrNonNumericValueIsRefusedWithItsMessage() throws Exception {
        // Starts from a freshly logged-in main screen and opens an add screen for weight with an
        // empty field.
        MainActivity main = start(MainActivity.class, AppTestSupport.logIn(AppTestSupport.openLogin(), "alice", "alice123"));
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 2, 6);
        MeasurementTrackableEditActivity edit = add(showScreen(main), "Weight", "");
        EditText field = (EditText) edit.findViewById(R.id.msrmt_measurement_edit);
        // The decimal field takes digits and drops letters.
        for (int key : new int[] {KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_B}) {
            // Sending both the down and the up event types each key as a user would, so the
            // field's input filter decides what stays.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        // A and B are dropped and 7 is kept, so the field holds "7".
        assertEquals("7", field.getText().toString());
        // A lone decimal point is no value either.
        field.setText(".");
        // A lone decimal point is refused: no main screen is started and a toast explains why.
        assertEquals(null, save(edit));
        assertEquals("Please enter a valid value.", AppTestSupport.latestToast());
        field.setText("");

        assertEquals(null, save(edit));
        assertEquals("Please enter a valid value.", AppTestSupport.latestToast());
        // After both refusals the edit screen is still open, so nothing was saved.
        assertFalse(edit.isFinishing());
    }

    /**
     * Builds the activity through the whole setup lifecycle and records it in task, so that a
     * later save() can tear it down.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        task.add(controller);
        return controller.get();
    }

    private MeasurementShowActivity showScreen(Activity from) throws Exception {
        // Takes the screen that the given activity has queued, so the caller must have just
        // triggered that navigation.
        MeasurementShowActivity show = start(MeasurementShowActivity.class, shadowOf(from).getNextStartedActivity());
        final ListView rows = (ListView) show.findViewById(R.id.msrmt_measurements);
        // The rows load asynchronously; the helper returns only once at least one is bound.
        AppTestSupport.waitFor("the measurement rows", () -> rows.getAdapter().getCount() > 0);
        return show;
    }

    /** Taps a row's "+" and types the value on the edit screen. */
    private MeasurementTrackableEditActivity add(MeasurementShowActivity show, String label, String value) {
        // The queued intent is consumed right away, so a second queued start would be seen by the
        // next call instead.
        row(show, label).findViewById(R.id.msrmt_add_measurement_btn).performClick();
        MeasurementTrackableEditActivity edit = start(MeasurementTrackableEditActivity.class, shadowOf(show).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.msrmt_measurement_edit)).setText(value);
        return edit;
    }

    /** Taps the edit screen's save; returns the main-screen intent it starts (ending the task below it), or null. */
    private Intent save(MeasurementTrackableEditActivity edit) {
        // Runs pending main-thread work first, such as text changes, so the save handler reads the
        // final field value.
        shadowOf(Looper.getMainLooper()).idle();
        edit.getWindow().getDecorView().findViewById(R.id.action_save_trackable_changes).performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        if (next != null) {
            for (ActivityController<?> controller : task) {
                // The controllers are stepped through pause, stop and destroy in lifecycle order,
                // as CLEAR_TOP would end the old task.
                controller.pause().stop().destroy();
            }
            task.clear();
        }
        return next;
    }

    /** The row of a measurement as the list binds it. */
    private static View row(MeasurementShowActivity show, String label) {
        ListView rows = (ListView) show.findViewById(R.id.msrmt_measurements);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Binds a new view on each call, with no view to reuse, so the returned row is
            // detached but its buttons still carry the adapter's listeners.
            View row = rows.getAdapter().getView(i, null, rows);
            // Matches by prefix, so "Weight" also finds "Weight (lb)"; the first matching row
            // wins, and if none matches an AssertionError is thrown.
            if (text(row, R.id.msrmt_measurement_title).startsWith(label)) {
                return row;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Starting value, current value, progress and the visible trend arrow of a row. */
    private static String summary(MeasurementShowActivity show, String label) {
        View row = row(show, label);
        TextView arrow = (TextView) row.findViewById(R.id.msrmt_progress_icon);
        // The arrow's text is added only while it is visible, so a hidden arrow leaves the string
        // ending in a space.
        return text(row, R.id.msrmt_starting_value) + " " + text(row, R.id.msrmt_last_value) + " "
                + text(row, R.id.msrmt_progress_value) + " " + (arrow.getVisibility() == View.VISIBLE ? arrow.getText() : "");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the server holds exactly these data points ("metric value", sorted) for the user. */
    private static void waitForServer(String expected) throws Exception {
        // A one-element array lets the lambda store the last answer it read, so that it is still
        // available after a timeout.
        final String[] held = new String[1];
        try {
            AppTestSupport.waitFor("the data points on the server", () -> expected.equals(held[0] = serverPoints()));
        } catch (AssertionError e) {
            // On timeout this compares the expected value with the last value read, so the failure
            // shows both strings instead of only the wait's message.
            assertEquals(expected, held[0]);
        }
    }

    private static String serverPoints() throws Exception {
        IChangeMobileApplication app = (IChangeMobileApplication) RuntimeEnvironment.getApplication();
        // Builds the user's measurements URL from the app's base URL and the current session user,
        // so a user must be logged in.
        URL url = new URL(app.getString(R.string.base_url) + "/api/1.1.0/users/" + app.getSession().getCurrentUser().getId() + "/measurements");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Authenticates with the session's access token in the X-User-Token header.
        connection.setRequestProperty("X-User-Token", app.getSession().getAccessToken());
        // The TreeSet sorts the "metric value" strings and merges duplicates, so two equal points
        // count only once.
        TreeSet<String> points = new TreeSet<>();
        for (JsonNode point : new ObjectMapper().readTree(connection.getInputStream()).get("data").get("measurements")) {
            points.add(point.get("metric").asText() + " " + point.get("value").asText());
        }
        return String.join(", ", points);
    }
}
