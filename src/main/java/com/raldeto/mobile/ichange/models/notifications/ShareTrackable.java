/*
 * Wraps one Trackable in a mutable holder; the constructor or setter replaces it, and the getter
 * returns it.
 */
package com.raldeto.mobile.ichange.models.notifications;

import com.raldeto.mobile.ichange.models.Trackable;

public class ShareTrackable {

    Trackable trackable;

    public ShareTrackable(Trackable trackable) {
        this.trackable = trackable;
    }

    public void setTrackable(Trackable trackable) {
        this.trackable = trackable;
    }

    public Trackable getTrackable() {
        return trackable;
    }
}
