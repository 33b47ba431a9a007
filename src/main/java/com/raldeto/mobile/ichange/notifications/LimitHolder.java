package com.raldeto.mobile.ichange.notifications;

/**
 * Primitive int page number, so it can never be null.
 */
public class LimitHolder {
    private int page;

    public LimitHolder(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

}
