/*
 * Handles a tap in the exercise picker. Section headers are ignored. Any other row loads its
 * Exercise into the activity's shared ExerciseTrackable, sets a burn rate, and opens
 * ExerciseTrackableEditActivity. A sticky TrackableEvent holding the trackable and tags is posted
 * only when none is already sticky.
 */
package com.raldeto.mobile.ichange.activities.trackables.exercisetrackable;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.raldeto.mobile.ichange.events.TrackableEvent;
import com.raldeto.mobile.ichange.models.Exercise;
import com.raldeto.mobile.ichange.models.ExerciseTrackable;
import com.raldeto.mobile.ichange.models.Intensity;
import com.raldeto.mobile.ichange.ui.list.ExerciseListItem;

class ChooseExerciseItemListener implements AdapterView.OnItemClickListener {

    final ChooseExerciseActivity activity;

    ChooseExerciseItemListener(ChooseExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final ExerciseListItem item = (ExerciseListItem)parent.getAdapter().getItem(position);
        // section entries are not selectable
        if (item.isSection()) {
            return;
        }


        final Exercise exercise = (Exercise)item.getValue();
        ((ExerciseTrackable)activity.trackable).setExercise(exercise);
        // With no intensity list (null or empty), the exercise's own burn rate is used. Otherwise
        // the first intensity becomes the default, so a list [low, high] selects low and takes
        // low's burn rate.
        if ((exercise.getIntensities() == null) || exercise.getIntensities().size() == 0) {
            ((ExerciseTrackable)activity.trackable).setBurnRate(exercise.getBurnRate());
        }
        else {
            final Intensity defaultIntensity = exercise.getIntensities().get(0);
            ((ExerciseTrackable)activity.trackable).setIntensity(defaultIntensity);
            ((ExerciseTrackable)activity.trackable).setBurnRate(defaultIntensity.getBurnRate());
        }
        ((ExerciseTrackable)activity.trackable).setUserOverwrite(false);
        if (activity.getEventBus().getStickyEvent(TrackableEvent.class) == null) {
            final TrackableEvent event = new TrackableEvent(activity.trackable, activity.tags);
            activity.getEventBus().postSticky(event);
        }
        final Intent intent = new Intent(activity, ExerciseTrackableEditActivity.class);
        // The edit screen's Up button checks this extra to return to the picker instead of
        // MainActivity.
        intent.putExtra("parent", "ChooseExerciseActivity");
        activity.startActivity(intent);
    }
}
