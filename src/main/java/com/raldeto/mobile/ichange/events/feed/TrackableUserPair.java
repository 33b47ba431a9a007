/*
 * Bundles a list of Trackable models with a User into one object. Both are set only by the
 * constructor and returned by their getters as the same references given.
 */
package com.raldeto.mobile.ichange.events.feed;

import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.User;

import java.util.List;

/**
 * Event payload with user information and trackables.
 */
public class TrackableUserPair {

    private List<Trackable> trackables;
    private User user;

    public TrackableUserPair(List<Trackable> trackables, User user) {
        this.trackables = trackables;
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public List<Trackable> getTrackables() {
        return trackables;
    }
}
