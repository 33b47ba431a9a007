package com.raldeto.mobile.ichange.activities.trackables.exercisetrackable;

import android.text.Editable;
import android.text.TextWatcher;

import com.raldeto.mobile.ichange.models.ExerciseTrackable;

/**
 * Attached to the calories field: keeps the trackable's calories burned in step with the text; an
 * empty field means 0 calories.
 */
class CaloriesTextWatcher implements TextWatcher {

    final ExerciseTrackableEditActivity editActivity;

    CaloriesTextWatcher(ExerciseTrackableEditActivity activity) {
        this.editActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The cast requires the activity's trackable to be an ExerciseTrackable whenever this
        // watcher is attached.
        if (s.length() > 0) {
            ((ExerciseTrackable)editActivity.trackable).setCaloriesBurned(Integer.parseInt(s.toString()));
        } else {
            ((ExerciseTrackable)editActivity.trackable).setCaloriesBurned(0);
        }
    }
}
