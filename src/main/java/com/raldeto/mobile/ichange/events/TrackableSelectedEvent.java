package com.raldeto.mobile.ichange.events;

import com.raldeto.mobile.ichange.models.Trackable;

/**
 * Holds one Trackable fixed at construction, with no setter.
 */
public class TrackableSelectedEvent {
    private Trackable trackable;

    public TrackableSelectedEvent(Trackable trackable) {
        // The same trackable object the caller passed, so later edits to it show here.
        this.trackable = trackable;
    }

    public Trackable getTrackable() {
        return trackable;
    }
}
