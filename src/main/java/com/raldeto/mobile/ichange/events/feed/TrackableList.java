/*
 * Wraps a list of Trackable models, and the getter returns the same list reference that was passed
 * in, not a copy.
 */
package com.raldeto.mobile.ichange.events.feed;

import com.raldeto.mobile.ichange.models.Trackable;

import java.util.List;

public class TrackableList {
    private List<Trackable> trackables;

    public TrackableList(List<Trackable> trackables) {
        this.trackables = trackables;
    }

    public List<Trackable> getTrackables() {
        return trackables;
    }
}
