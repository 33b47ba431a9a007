package com.raldeto.mobile.ichange.results2;

/**
 * Holds one user id as passed, possibly null.
 */
public class TextValue {
    private String userId;

    public TextValue(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
