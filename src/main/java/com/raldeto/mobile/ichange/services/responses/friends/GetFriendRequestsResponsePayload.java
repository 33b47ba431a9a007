/*
 * Binds a list of friend requests from JSON and skips any other keys.
 */
package com.raldeto.mobile.ichange.services.responses.friends;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.models.FriendRequest;

import java.util.List;

/**
 * {"friends": [FriendRequest, ...]}; also bound bare from sync responses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetFriendRequestsResponsePayload {
    /**
     * Stays null when the JSON has no "friends" key.
     */
    private List<FriendRequest> friends;

    public List<FriendRequest> getFriends() {
        return friends;
    }
}
