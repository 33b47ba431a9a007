package com.raldeto.mobile.ichange.services.responses.friends;

import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

/**
 * Stores a list of pending friend requests and the number of pages of results.
 */
public class RetrievePendingFriendsResponse extends RestResponseWrapper<RetrievePendingFriendsResponsePayload> {
}
