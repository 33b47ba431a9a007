/*
 * After the base checks, requires a non-null measurement value and type, and a type that names a
 * Measurement.TYPE constant once lowercased; the type lookup runs only when the earlier checks
 * pass.
 */
package com.raldeto.mobile.ichange.data.validation.trackable;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.models.Measurement;
import com.raldeto.mobile.ichange.models.MeasurementTrackable;

public class MeasurementTrackableValidator extends TrackableValidator<MeasurementTrackable> {

    public MeasurementTrackableValidator(IChangeMobileApplication application) {
        super(application);
    }

    @Override
    public boolean validateTrackable(MeasurementTrackable trackable) {
        boolean isValid = super.validateTrackable(trackable)
                && (trackable.getMeasurementValue() != null && trackable.getMeasurementType() != null);
        if (isValid) {
            isValid = isValidMeasurementType(trackable.getMeasurementType());
        }
        return isValid;
    }

    private boolean isValidMeasurementType(String type) {
        boolean isValid = false;
        try {
            // Lowercasing first means "BMI" and "bmi" resolve the same way, but only constants
            // with lowercase names can ever match.
            Measurement.TYPE.valueOf(type.toLowerCase());
            isValid = true;
        } catch (IllegalArgumentException e) {

        }
        return isValid;
    }
}
