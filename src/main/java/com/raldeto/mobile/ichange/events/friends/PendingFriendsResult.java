/*
 * Keeps the RetrievePendingFriendsResponse given to the constructor in a private field, which is
 * set once and never reassigned.
 */
package com.raldeto.mobile.ichange.events.friends;

import com.raldeto.mobile.ichange.services.responses.friends.RetrievePendingFriendsResponse;

public class PendingFriendsResult {

    private RetrievePendingFriendsResponse response;

    public PendingFriendsResult(RetrievePendingFriendsResponse response) {
        this.response = response;
    }
}
