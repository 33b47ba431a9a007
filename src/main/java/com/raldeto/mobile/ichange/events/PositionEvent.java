package com.raldeto.mobile.ichange.events;

/**
 * Carries an int total as given (the glasses drunk today where it is posted).
 */
public class PositionEvent {
    private int position;

    public PositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
