/*
 * Holds a private total that starts at 0 and has no setter, so getTotal returns 0.
 */
package com.raldeto.mobile.ichange.events.feed;

public class FeedCounter {
    private int total = 0;

    public int getTotal() {
        return total;
    }
}
