package com.raldeto.mobile.ichange.events;

/**
 * Carries an int total as given (the glasses drunk today where it is posted).
 */
public class PositionEvent {
    private int glassesToday;

    public PositionEvent(int glassesToday) {
        // Stored unchecked, so a zero or negative total reaches subscribers as is.
        this.glassesToday = glassesToday;
    }

    public int getGlassesToday() {
        return glassesToday;
    }
}
