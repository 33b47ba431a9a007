/*
 * Wraps a list of Friend models in a package-private field, and the getter returns that same list
 * reference.
 */
package com.raldeto.mobile.ichange.events.friends;

import com.raldeto.mobile.ichange.models.Friend;

import java.util.List;

public class FriendList {
    List<Friend> friends;

    public FriendList(List<Friend> friends) {
        this.friends = friends;
    }

    public List<Friend> getFriends() {
        return friends;
    }
}
