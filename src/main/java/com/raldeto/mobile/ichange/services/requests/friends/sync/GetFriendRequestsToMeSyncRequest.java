/*
 * Builds the request for pending friend requests sent to the current user. It shares
 * GetFriendRequestsResponsePayload with the outgoing variant and differs from it only in the
 * string resource used for the path.
 */
package com.raldeto.mobile.ichange.services.requests.friends.sync;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.friends.GetFriendRequestsResponsePayload;

/**
 * SyncRequest designed to retrieve friend requests to the current user
 */
public class GetFriendRequestsToMeSyncRequest extends RestServiceRequest<String, GetFriendRequestsResponsePayload> {
  public GetFriendRequestsToMeSyncRequest() {
    super(GetFriendRequestsResponsePayload.class);
  }

  @Override
  public String getBasePath() {
    // The resource is formatted with the fixed argument "1.1.0", as in the other friend sync
    // requests.
    return resourceLocator.getFormattedString(R.string.friend_request_to_me_pending_url, "1.1.0");
  }

  @Override
  public String getCacheKeySeed() {
    return null;
  }

  @Override
  public String getPayload() {
    return null;
  }
}
