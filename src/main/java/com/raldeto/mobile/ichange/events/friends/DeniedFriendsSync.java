package com.raldeto.mobile.ichange.events.friends;

import com.raldeto.mobile.ichange.services.requests.friends.sync.RetrieveDeniedFriendsSyncRequest;

/**
 * Signal sent to initiate the synchronization of the denied friends list.
 */
public class DeniedFriendsSync {
    private RetrieveDeniedFriendsSyncRequest request;

    public RetrieveDeniedFriendsSyncRequest getRequest() {
        // Created lazily on first call and reused afterwards; this check is unsynchronized, so
        // concurrent first calls may build two.
        if (request == null) {
            request = new RetrieveDeniedFriendsSyncRequest();
        }
        return request;
    }
}
