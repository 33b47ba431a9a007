package com.raldeto.mobile.ichange.services.responses.friends;

import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

/**
 * Stores a list of denied friend connections and the number of pages of results.
 */
public class RetrieveDeniedFriendsResponse extends RestResponseWrapper<GetFriendRequestsResponsePayload> {
}
