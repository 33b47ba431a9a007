package com.raldeto.mobile.ichange.events.feed;

/**
 * Carries an int count as given; negative values are not rejected.
 */
public class FeedCount {
    private int count;

    public FeedCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
