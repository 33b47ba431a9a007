/*
 * Builds the request for users the current user has pending friend requests to, and unlike the
 * other friend sync requests it decodes into RetrievePendingFriendsResponsePayload. Its path is
 * the friends_pending_url resource formatted with "1.1.0", and its body and cache key seed are
 * null.
 */
package com.raldeto.mobile.ichange.services.requests.friends.sync;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.friends.RetrievePendingFriendsResponsePayload;

/**
 * SyncRequest designed to retrieve users that the current user has pending friend requests to
 */
public class RetrievePendingFriendsSyncRequest extends RestServiceRequest<String, RetrievePendingFriendsResponsePayload> {

  public RetrievePendingFriendsSyncRequest() {
    super(RetrievePendingFriendsResponsePayload.class);
  }

  @Override
  public String getBasePath() {
    return resourceLocator.getFormattedString(R.string.friends_pending_url, "1.1.0");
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
