/*
 * Builds a RetrieveFriendsRequest only when getRequest is first called, then keeps it and returns
 * that one instance for as long as the holder exists.
 */
package com.raldeto.mobile.ichange.events.friends;

import com.raldeto.mobile.ichange.services.requests.friends.RetrieveFriendsRequest;

public class RetrieveFriendsHolder {

    private RetrieveFriendsRequest request;

    public RetrieveFriendsRequest getRequest() {
        if (request == null) {
            request = new RetrieveFriendsRequest();
        }
        return request;
    }
}
