package com.raldeto.mobile.ichange.events.friends;

public class FriendToken {
    /**
     * Token kept as given, null or empty included.
     */
    private String token;

    public FriendToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
