package com.raldeto.mobile.ichange.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One element of the friend request lists the server sends: the other user, and the friend
 * record between the two users when there is one, e.g. {"user": {...}, "request": {...}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FriendRequest {

    /**
     * Any other fields in an element are dropped because of ignoreUnknown.
     */
    private User user;
    /** Null when the server sends no record. */
    private Friend request;

    public User getUser() {
        return user;
    }

    public Friend getRequest() {
        return request;
    }

}
