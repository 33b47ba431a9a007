/*
 * Extends the base trackable checks by requiring an exercise id that is non-null and found in the
 * application's database; a null id is rejected without querying.
 */
package com.raldeto.mobile.ichange.data.validation.trackable;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.models.ExerciseTrackable;

public class ExerciseTrackableValidator extends TrackableValidator<ExerciseTrackable> {

    public ExerciseTrackableValidator(IChangeMobileApplication application) {
        super(application);
    }

    @Override
    public boolean validateTrackable(ExerciseTrackable trackable) {
        // Because of short-circuit evaluation, the database is consulted only after the base
        // checks pass.
        return super.validateTrackable(trackable) && isKnownExercise(trackable.getExerciseId());

    }

    private boolean isKnownExercise(String exerciseId) {
        boolean isValid = false;
        if(exerciseId != null){
            isValid = application.getDatabase().exerciseExists(exerciseId);
        }
        return isValid;
    }

}
