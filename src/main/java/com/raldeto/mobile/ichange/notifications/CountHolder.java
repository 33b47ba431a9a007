package com.raldeto.mobile.ichange.notifications;

/**
 * Primitive int page number, so it can never be null.
 */
public class CountHolder {
    private int page;

    public CountHolder(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
