package com.raldeto.mobile.ichange.results2;

/**
 * Holds the user id and the postResult flag exactly as passed in.
 */
public class AuthRequest2 {
    private String userId;
    private boolean postResult;

    public AuthRequest2(String userId, boolean postResult) {
        this.userId = userId;
        this.postResult = postResult;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isPostResult() {
        return postResult;
    }
}
