package com.raldeto.mobile.ichange.notifications;

/**
 * Primitive int count, so it can never be null.
 */
public class CountHolder {
    private int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
