package com.raldeto.mobile.ichange.events.friends;

public class FriendToken {
    /**
     * Friend id kept as given, null or empty included.
     */
    private String friendId;

    public FriendToken(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendId() {
        return friendId;
    }
}
