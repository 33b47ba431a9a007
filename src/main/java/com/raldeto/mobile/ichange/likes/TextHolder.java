package com.raldeto.mobile.ichange.likes;

/**
 * Holds one trackable id fixed at construction, with no setter.
 */
public class TextHolder {
    private String trackableId;

    public TextHolder(String trackableId) {
        this.trackableId = trackableId;
    }

    public String getTrackableId() {
        return trackableId;
    }


}
