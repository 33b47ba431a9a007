/*
 * Pairs a Friend with a DenyFriendRequest created once from the friend's user id during
 * construction. A null friend throws NullPointerException there, and getRequest returns that
 * single request.
 */
package com.raldeto.mobile.ichange.events.friends;

import com.raldeto.mobile.ichange.models.Friend;
import com.raldeto.mobile.ichange.services.requests.friends.DenyFriendRequest;

/**
 * Signal sent to deny the friend request of the given friend.
 */
public class FriendDenial {
    private Friend friend;
    private DenyFriendRequest request;

    public FriendDenial(Friend friend) {
        this.friend = friend;
        request = new DenyFriendRequest(friend.getUserId());
    }

    public DenyFriendRequest getRequest() {
        return request;
    }

    public Friend getFriend() {
        return friend;
    }
}
