/*
 * Builds the request for pending friend requests the current user has sent, decoded as
 * GetFriendRequestsResponsePayload. Its path comes from a string resource formatted with the fixed
 * argument "1.1.0", and it supplies neither a body nor a cache key seed.
 */
package com.raldeto.mobile.ichange.services.requests.friends.sync;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.friends.GetFriendRequestsResponsePayload;

/**
 * SyncRequest designed to retrieve friend requests to other users
 */
public class FriendRequestsFromMeSyncRequest extends RestServiceRequest<String, GetFriendRequestsResponsePayload> {

  public FriendRequestsFromMeSyncRequest() {
    super(GetFriendRequestsResponsePayload.class);
  }

  @Override
  public String getBasePath() {
    return resourceLocator.getFormattedString(R.string.friend_request_from_me_pending_url, "1.1.0");
  }

  @Override
  public String getPayload() {
    return null;
  }

  @Override
  public String getCacheKeySeed() {
    return null;
  }
}
