package com.raldeto.mobile.ichange.data.validation;

import com.raldeto.mobile.ichange.models.ITrackable;
import com.raldeto.mobile.ichange.models.notifications.ICNotification;

/**
 * Interface for validating data
 */
public interface Validator {

    /**
     * Validates the correctness of a Trackable item
     *
     * @param trackable the ITrackable object to be validated
     * @return true if valid, false otherwise
     */
    boolean validateTrackable(ITrackable trackable);

    /**
     * Validates a notification; returns true only if it carries the fields its type requires.
     */
    boolean validateNotification(ICNotification notification);

}
