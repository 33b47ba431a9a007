/*
 * Shows the exercise picker list and lets the user choose one. The list's ExerciseListAdapter gets
 * its contents only from ExerciseListsEvent deliveries on the main thread, each passing the added
 * and removed exercises. A tap is handled by ChooseExerciseItemListener, which reads and fills
 * this activity's trackable and then opens the edit screen.
 */
package com.raldeto.mobile.ichange.activities.trackables.exercisetrackable;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.trackables.exercisetrackable.adapters.ExerciseListAdapter;
import com.raldeto.mobile.ichange.events.ExerciseListsEvent;
import com.raldeto.mobile.ichange.events.PauseSignal;

public class ChooseExerciseActivity extends ExerciseTrackableActivity {

    private ExerciseListAdapter exerciseAdapter;
    private ListView exerciseList;

    @Override
    protected Object getSubscriber() {
        return initTrackable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_exercise_activity);
        setTitle(R.string.etr_1_TITLE_select_exercise);

        exerciseList = (ListView) findViewById(R.id.choose_exercise_activity_list);
        exerciseAdapter = new ExerciseListAdapter(this);
        exerciseList.setAdapter(exerciseAdapter);
        exerciseList.setOnItemClickListener(createItemClickListener());
    }

    protected ChooseExerciseActivity initTrackable() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A PauseSignal goes out on the event bus each time this screen returns to the foreground,
        // including the first time it is shown.
        getEventBus().post(new PauseSignal());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown on this screen.
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    //region Exercise set
    public void onEventMainThread(ExerciseListsEvent event) {
        exerciseAdapter.setExercises(event.getAddedExercises(), event.getRemovedExercises());
        // Tells the ListView that its data changed, so it redraws with the new exercise set.
        exerciseAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener createItemClickListener() {
        return new ChooseExerciseItemListener(this);
    }

    //endregion
}
