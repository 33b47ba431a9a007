package com.raldeto.mobile.ichange.events;

/**
 * Holds one trackable id fixed at construction, with no setter.
 */
public class NameEvent {
    private String trackableId;

    public NameEvent(String trackableId) {
        // Kept as given, so an empty or null id reaches subscribers unchanged.
        this.trackableId = trackableId;
    }

    public String getTrackableId() {
        return trackableId;
    }
}
