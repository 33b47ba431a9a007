package com.raldeto.mobile.ichange.notifications;

/**
 * Primitive int page number, so it can never be null.
 */
public class OffsetHolder {
    private int page;

    public OffsetHolder(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
