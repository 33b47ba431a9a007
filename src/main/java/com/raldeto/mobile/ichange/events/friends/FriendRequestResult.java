/*
 * Holds a CreateFriendRequestResponse from the constructor in a package-private field that
 * same-package classes can read directly.
 */
package com.raldeto.mobile.ichange.events.friends;

import com.raldeto.mobile.ichange.services.responses.friends.CreateFriendRequestResponse;

public class FriendRequestResult {
    CreateFriendRequestResponse response;

    public FriendRequestResult(CreateFriendRequestResponse response) {
        this.response = response;
    }
}
