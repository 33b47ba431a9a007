/*
 * Binds the list of pending friends from JSON and skips any other keys.
 */
package com.raldeto.mobile.ichange.services.responses.friends;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.models.User;

import java.util.List;

/**
 * {"friends": [User, ...]}: the users with a pending friendship.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetrievePendingFriendsResponsePayload {
    /**
     * Stays null when the JSON has no "friends" key, so callers must check it.
     */
    private List<User> friends;

    public List<User> getFriends() {
        return friends;
    }
}
