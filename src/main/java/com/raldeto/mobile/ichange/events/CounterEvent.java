package com.raldeto.mobile.ichange.events;

/**
 * Carries an int count; the no-argument constructor leaves it 0, which TrackableActivity reads as
 * "scroll to the bottom".
 */
public class CounterEvent {
    /**
     * No setter or other constructor exists, so count is always 0 here.
     */
    private int count;

    public CounterEvent() {
    }

    public int getCount() {
        return count;
    }
}
