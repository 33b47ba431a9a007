/*
 * Generic base for trackable validators that holds the application for subclasses' database
 * lookups. Its own check requires a non-null id and a type that exactly names a TrackableType
 * constant, and returns false otherwise.
 */
package com.raldeto.mobile.ichange.data.validation.trackable;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.models.ITrackable;
import com.raldeto.mobile.ichange.models.TrackableType;

public abstract class TrackableValidator<E extends ITrackable> {

    protected IChangeMobileApplication application;

    public TrackableValidator(IChangeMobileApplication application) {
        this.application = application;
    }

    public boolean validateTrackable(E trackable) {
        boolean isValid = false;
        // An unknown type name makes valueOf throw IllegalArgumentException, which leaves isValid
        // false.
        if (!(trackable.getId() == null || trackable.getType() == null)) {
            try {
                //check if the type is known
                TrackableType.valueOf(trackable.getType());
                isValid = true;
            } catch (IllegalArgumentException e) {
            }
        }
        return isValid;
    }
}
