package com.raldeto.mobile.ichange.events.feed;

/**
 * Carries an int page number as given; negative values are not rejected.
 */
public class FeedCount {
    private int page;

    public FeedCount(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
