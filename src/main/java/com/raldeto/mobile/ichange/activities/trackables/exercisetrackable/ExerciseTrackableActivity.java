/*
 * Ties the shared trackable activity base to exercises: a newly created trackable is an
 * ExerciseTrackable, and ExerciseTrackable is the trackable class it reports.
 */
package com.raldeto.mobile.ichange.activities.trackables.exercisetrackable;

import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.models.ExerciseTrackable;
import com.raldeto.mobile.ichange.models.Trackable;

public abstract class ExerciseTrackableActivity extends TrackableActivity {
    @Override
    protected Trackable createTrackable() {
        return createExerciseTrackable();
    }
    
    protected ExerciseTrackable createExerciseTrackable() {
        return new ExerciseTrackable();
    }

    @Override
    protected Class<ExerciseTrackable> getTrackableClass() {
        return ExerciseTrackable.class;
    }
}
