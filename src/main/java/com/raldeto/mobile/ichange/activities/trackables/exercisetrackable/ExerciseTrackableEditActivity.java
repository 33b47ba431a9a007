/*
 * Edit screen for one exercise entry. It shows the exercise name, an intensity spinner, and fields
 * for minutes and calories, and it saves or discards the shared ExerciseTrackable. Calories need
 * the user's weight, which arrives as a DataPoint over the event bus after onCreate asks for it;
 * updateCalories combines that weight with the burn rate and minutes, and
 * IntensitySelectedListener calls it. Leaving through Up, discard or save drops the sticky
 * TrackableEvent and relaunches a screen with launchClearTask.
 */
package com.raldeto.mobile.ichange.activities.trackables.exercisetrackable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.fragments.TrackableImageEditFragment;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.activities.trackables.exercisetrackable.adapters.IntensityListAdapter;
import com.raldeto.mobile.ichange.events.TrackableEvent;
import com.raldeto.mobile.ichange.events.TrackableTagsEvent;
import com.raldeto.mobile.ichange.measurements.TypeHolder;
import com.raldeto.mobile.ichange.models.DataPoint;
import com.raldeto.mobile.ichange.models.ExerciseTrackable;
import com.raldeto.mobile.ichange.models.Intensity;
import com.raldeto.mobile.ichange.models.Measurement;
import com.raldeto.mobile.ichange.models.RecentExercise;

import java.util.Date;
import java.util.List;

public class ExerciseTrackableEditActivity extends ExerciseTrackableActivity implements View.OnClickListener {

    private Spinner intensitySpinner;
    private EditText minutesEdit;
    private EditText caloriesEdit;
    /**
     * Package-visible because IntensitySelectedListener reads the picked Intensity from it by
     * position.
     */
    ArrayAdapter<Intensity> intensityAdapter;
    /**
     * Latest weight reading. It stays null until the weight reply arrives, and updateCalories
     * dereferences it, so it must be set before calories are recomputed.
     */
    private DataPoint dataPoint = null;
    /**
     * Value of the "parent" extra. ChooseExerciseItemListener sets it to "ChooseExerciseActivity"
     * so that Up can go back to the picker.
     */
    private String parentName;

    @Override
    protected Object getSubscriber() {
        return initTrackable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes before the weight request further down is posted, so the DataPoint reply can
        // reach onEventMainThread.
        subscribeToEvents();
        setContentView(R.layout.exercise_trackable_edit_activity);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent() != null) {
            parentName = getIntent().getStringExtra("parent");
        }

        // A trackable with no id has not been saved yet, so the title says add rather than edit.
        if (((ExerciseTrackable)trackable).getId() == null) {
            setTitle(R.string.etr_1_TITLE_add_exercise);
        }
        else {
            setTitle(R.string.etr_1_TITLE_edit_exercise);
        }

        ((TextView) findViewById(R.id.etr2_exercise_label)).setText(((ExerciseTrackable)trackable).getExercise().getName().toUpperCase());

        intensitySpinner = (Spinner) findViewById(R.id.etr2__intensity_value);

        List<Intensity> intensities = ((ExerciseTrackable)trackable).getExercise().getIntensities();
        intensityAdapter = new IntensityListAdapter(this, R.layout.ic_simple_list_item_view, intensities);
        intensityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        intensitySpinner.setAdapter(intensityAdapter);
        intensitySpinner.setOnItemSelectedListener(new IntensitySelectedListener(this));


        // With no intensities, the spinner is disabled and its row and separator are hidden.
        // updateCalories falls back to the exercise burn rate whenever no intensity is set.
        if ((intensities == null) || intensities.size() < 1) {
            intensitySpinner.setEnabled(false);
            final View row = findViewById(R.id.etr2__intensity_row);
            View separator = findViewById(R.id.etr2__intensity_separator);
            row.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }

        caloriesEdit = (EditText) findViewById(R.id.etr2__calories_burned_value);
        caloriesEdit.addTextChangedListener(new CaloriesTextWatcher(this));
        minutesEdit = (EditText) findViewById(R.id.etr2__minutes_edit);
        minutesEdit.addTextChangedListener(new MinutesTextWatcher(this));
        minutesEdit.setNextFocusDownId(R.id.etr2_add_description);
        // Asks for the user's weight; the reply arrives as a weight DataPoint in onEventMainThread,
        // and updateCalories needs it. Asked once the fields exist, since the reply fills them.
        getEventBus().post(new TypeHolder(Measurement.TYPE.weight));

        imageEditFragment = (TrackableImageEditFragment)getSupportFragmentManager().findFragmentById(R.id.etr2_add_photo);
    }

    /**
     * Recomputes the calories field from the weight, the burn rate and the minutes text. If
     * minutes is empty, calories are cleared. Otherwise, burn rate 0.05, weight 160 and 30 minutes
     * give 0.05 x 160 x 30 = 240, shown as "240". Minutes text that is not an integer makes
     * Integer.valueOf throw NumberFormatException.
     */
    final void updateCalories() {
        double weightInPounds = dataPoint.getValue();
        float burnRateStale = 0;
        if (((ExerciseTrackable)trackable).getIntensity() != null) {
            burnRateStale = ((ExerciseTrackable)trackable).getIntensity().getBurnRate().floatValue();
        }
        else {
            burnRateStale = ((ExerciseTrackable)trackable).getExercise().getBurnRate().floatValue();
        }
        // The burn rate is read as a float and then widened, so it carries only float precision.
        final double burnRate = burnRateStale;

        String minutesString = minutesEdit.getText().toString();
        if (minutesString.length() == 0) {
            caloriesEdit.setText("");
        }
        else {
            int minutes = Integer.valueOf(minutesString);
            // calories = burn rate x weight x minutes
            double caloriesBurned = burnRate * (weightInPounds * minutes);
            // Rounds to the nearest whole calorie, so 240.4 shows "240" and 240.5 shows "241".
            caloriesEdit.setText(Integer.toString((int) Math.round(caloriesBurned)));
        }
    }

    protected TrackableActivity initTrackable() {
        return this;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupEditMenu(menu);
        return true;
    }

    /**
     * Every item handled here leaves the screen. Up returns to the picker when it was the parent;
     * any other case goes to MainActivity. Dropping the sticky TrackableEvent makes the picker
     * post a fresh one on the next choice, since it only posts when none is sticky.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class destinationClass = MainActivity.class;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (parentName != null && parentName.equals("ChooseExerciseActivity")) {
                    destinationClass = ChooseExerciseActivity.class;
                }
                break;
        }
        getEventBus().removeStickyEvent(TrackableEvent.class);
        launchClearTask(destinationClass);
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.action_delete_trackable_changes:
                // An unsaved entry is just discarded, with no network check and no dialog.
                if (((ExerciseTrackable)trackable).getId() == null) {
                    getEventBus().removeStickyEvent(TrackableEvent.class);
                    launchClearTask(MainActivity.class);
                    finish();
                    break;
                }
                // Deleting a saved entry needs the network before the confirmation dialog is
                // offered.
                if (!getApp().isNetworkAvailable()) {
                    showLongToast(getString(R.string.error_please_connect_to_network_to_delete));
                    break;
                }
                showDeleteDialog();
                break;
            case R.id.action_save_trackable_changes:
                // A saved entry cannot be updated offline; new entries skip this check.
                if (isOfflineEdit()) {
                    showLongToast(getString(R.string.error_no_network));
                    break;
                }

                // An empty duration is refused. Otherwise the text must parse as an integer for
                // the setDuration call below.
                if (minutesEdit.getText().toString().length() == 0) {
                    showLongToast(getString(R.string.etr_2_duration_zero));
                    break;
                }
                ((ExerciseTrackable)trackable).setCurrentWeight(getApp().getSession().getCurrentUser().getWeight());
                // The creation date is set only when empty, so editing an entry keeps its original
                // date.
                if (TextUtils.isEmpty(((ExerciseTrackable)trackable).getCreatedAtDate())) {
                    ((ExerciseTrackable)trackable).setCreatedAt(new Date());
                }
                if (((ExerciseTrackable)trackable).getIntensity() != null) {
                    ((ExerciseTrackable)trackable).setIntensityId(((ExerciseTrackable)trackable).getIntensity().getId());
                }
                ((ExerciseTrackable)trackable).setDuration(Integer.parseInt(minutesEdit.getText().toString()));
                addPendingImage();
                // Only new entries are posted as a RecentExercise for the chosen exercise id.
                if (((ExerciseTrackable)trackable).getId() == null) {
                    RecentExercise recentExercise = new RecentExercise();
                    recentExercise.setExerciseId(((ExerciseTrackable)trackable).getExerciseId());
                    getEventBus().post(recentExercise);
                }
                getEventBus().post(new TrackableTagsEvent(trackable));
                getEventBus().removeStickyEvent(TrackableEvent.class);
                launchClearTask(MainActivity.class);
                finish();
                break;
            default: break;
        }
    }

    /**
     * True only for an entry that already has an id while the network is unavailable.
     */
    private boolean isOfflineEdit() {
        return ((ExerciseTrackable)trackable).getId() != null && !getApp().isNetworkAvailable();
    }


    //region Data Point
    public void onEventMainThread(DataPoint event) {
        if ((event != null) && (event.getTypeEnum() == Measurement.TYPE.weight)) {
            this.dataPoint = event;
            if (((ExerciseTrackable)trackable).getDuration() != 0) {
                minutesEdit.setText(Integer.toString(((ExerciseTrackable)trackable).getDuration()));
                caloriesEdit.setText(Integer.toString(((ExerciseTrackable)trackable).getCaloriesBurned()));
            }
        }
    }

    //endregion
}
