/*
 * Adds no rules of its own, so trackables routed here get only the base id and type checks.
 */
package com.raldeto.mobile.ichange.data.validation.trackable;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.models.Trackable;

public class GeneralTrackableValidator extends TrackableValidator<Trackable> {

    public GeneralTrackableValidator(IChangeMobileApplication application) {
        super(application);
    }
}
