package com.raldeto.mobile.ichange.notifications;

/**
 * Primitive int offset, so it can never be null.
 */
public class OffsetHolder {
    private int offset;

    public OffsetHolder(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
