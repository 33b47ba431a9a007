package com.raldeto.mobile.ichange.events;

import com.raldeto.mobile.ichange.models.Tag;
import com.raldeto.mobile.ichange.models.Trackable;

import java.util.List;

/**
 * Posted sticky: the trackable an editor or detail screen works on, with its tags. Without tags
 * the list stays null.
 */
public class TrackableEvent {
    private Trackable trackable;
    private List<Tag> tags;

    /**
     * Leaves tags null rather than empty, so subscribers must check for null before reading the
     * list.
     */
    public TrackableEvent(Trackable trackable) {
        this.trackable = trackable;
    }

    public TrackableEvent(Trackable trackable, List<Tag> tags) {
        this.trackable = trackable;
        this.tags = tags;
    }

    public Trackable getTrackable() {
        return trackable;
    }

    public List<Tag> getTags() {
        return tags;
    }
}
