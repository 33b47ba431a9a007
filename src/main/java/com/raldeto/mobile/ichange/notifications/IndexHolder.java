package com.raldeto.mobile.ichange.notifications;

/**
 * Primitive int index, so it can never be null.
 */
public class IndexHolder {
    private int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
