/*
 * Creates a RetrievePendingFriendsRequest lazily on the first getRequest call, then returns that
 * same instance on every later call to the same holder.
 */
package com.raldeto.mobile.ichange.events.friends;

import com.raldeto.mobile.ichange.services.requests.friends.RetrievePendingFriendsRequest;

public class PendingFriendsHolder {
    private RetrievePendingFriendsRequest request;

    public RetrievePendingFriendsRequest getRequest() {
        if (request == null) {
            request = new RetrievePendingFriendsRequest();
        }

        return request;
    }
}
