/*
 * Bundles a Friend with an AcceptFriendRequest built once from that friend's user id in the
 * constructor. A null friend throws NullPointerException there, and getRequest returns that one
 * request.
 */
package com.raldeto.mobile.ichange.events.friends;

import com.raldeto.mobile.ichange.models.Friend;
import com.raldeto.mobile.ichange.services.requests.friends.AcceptFriendRequest;

/**
 * Signal sent to accept the friend request of the given friend.
 */
public class FriendAcceptance {
    private Friend friend;
    private AcceptFriendRequest request;

    public FriendAcceptance(Friend friend) {
        this.friend = friend;
        request = new AcceptFriendRequest(friend.getUserId());
    }

    public AcceptFriendRequest getRequest() {
        return request;
    }

    public Friend getFriend() {
        return friend;
    }
}
