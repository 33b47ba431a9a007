package com.raldeto.mobile.ichange.activities.trackables.exercisetrackable;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Attached to the minutes field: recomputes the calories on every change, which needs the weight
 * DataPoint to have arrived already.
 */
class MinutesTextWatcher implements TextWatcher {

    /**
     * Set once at construction; every change calls back into this activity.
     */
    final ExerciseTrackableEditActivity editActivity;

    MinutesTextWatcher(ExerciseTrackableEditActivity activity) {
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
        // Called after every change to the field, including ones made with setText, so
        // updateCalories reads the text as it now stands.
        editActivity.updateCalories();
    }
}
