/*
 * Row model for the trackables popup: icon text, label and the trackable kind it stands for. All
 * three are set once in the constructor and only read afterwards.
 */
package com.raldeto.mobile.ichange.activities.main.trackables;

public class TrackableMenuItem {

    private String iconText;
    private String label;
    private TrackableType2 trackableType;

    public TrackableMenuItem(String iconText, String label, TrackableType2 trackableType) {
        this.iconText = iconText;
        this.label = label;
        this.trackableType = trackableType;
    }

    public String getIconText() {
        return iconText;
    }

    public String getLabel() {
        return label;
    }

    public TrackableType2 getTrackableType() {
        return trackableType;
    }
}
