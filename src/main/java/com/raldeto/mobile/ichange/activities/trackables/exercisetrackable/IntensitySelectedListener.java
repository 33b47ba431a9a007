/*
 * Keeps the edit screen's intensity and calories in step with the spinner. Each selection copies
 * the Intensity at that position from the activity's adapter into the trackable, then recomputes
 * calories, which relies on the weight DataPoint being set.
 */
package com.raldeto.mobile.ichange.activities.trackables.exercisetrackable;

import android.view.View;
import android.widget.AdapterView;

import com.raldeto.mobile.ichange.models.ExerciseTrackable;
import com.raldeto.mobile.ichange.models.Intensity;

class IntensitySelectedListener implements AdapterView.OnItemSelectedListener {

    final ExerciseTrackableEditActivity editActivity;

    IntensitySelectedListener(ExerciseTrackableEditActivity activity) {
        this.editActivity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        ((ExerciseTrackable)editActivity.trackable).setIntensity(editActivity.intensityAdapter.getItem(i));
        editActivity.updateCalories();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
