package com.raldeto.mobile.ichange.events;

import com.raldeto.mobile.ichange.models.Tag;
import com.raldeto.mobile.ichange.models.Trackable;

import java.util.List;

/**
 * A new or edited trackable to save. AppController gives a new trackable the tags and an edited
 * one the extra tags; lists not passed stay null.
 */
public class TrackableTagsEvent {
    private Trackable trackable;
    private List<Tag> tags;
    private List<Tag> extraTags;

    /**
     * For a save without tags; both lists stay null.
     */
    public TrackableTagsEvent(Trackable trackable) {
        this.trackable = trackable;
    }

    /**
     * The form used for a new trackable; extraTags stays null.
     */
    public TrackableTagsEvent(Trackable trackable, List<Tag> tags) {
        this.trackable = trackable;
        this.tags = tags;
    }

    /**
     * All three values are kept by reference. Subscribers should check each list for null, since
     * the shorter constructors leave them unset.
     */
    public TrackableTagsEvent(Trackable trackable, List<Tag> tags, List<Tag> extraTags) {
        this.trackable = trackable;
        this.tags = tags;
        this.extraTags = extraTags;
    }

    public Trackable getTrackable() {
        return trackable;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public List<Tag> getExtraTags() {
        return extraTags;
    }
}
