package com.raldeto.mobile.ichange.notifications;

/**
 * Primitive int limit, so it can never be null.
 */
public class LimitHolder {
    private int limit;

    public LimitHolder(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

}
