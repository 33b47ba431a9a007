/*
 * Deprecated request for users the current user has denied friendship to. It decodes into the same
 * GetFriendRequestsResponsePayload as the friend-request lists, sends no body and returns a null
 * cache key seed.
 */
package com.raldeto.mobile.ichange.services.requests.friends.sync;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.friends.GetFriendRequestsResponsePayload;

/**
 * SyncRequest designed to retrieve users that the current user has denied friendship to.
 */
@Deprecated
public class RetrieveDeniedFriendsSyncRequest extends RestServiceRequest<String, GetFriendRequestsResponsePayload> {

  public RetrieveDeniedFriendsSyncRequest() {
    super(GetFriendRequestsResponsePayload.class);
  }

  @Override
  public String getBasePath() {
    // The path is the friends_denied_url resource formatted with the fixed argument "1.1.0".
    return resourceLocator.getFormattedString(R.string.friends_denied_url, "1.1.0");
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
