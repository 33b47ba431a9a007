/*
 * Holds one primitive int count from the constructor, so it is never null.
 */
package com.raldeto.mobile.ichange.notifications;

public class IndexHolder {
    private int count;

    public IndexHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
