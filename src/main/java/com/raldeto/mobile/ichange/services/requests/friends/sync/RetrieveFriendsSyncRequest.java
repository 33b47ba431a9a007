/*
 * Builds the friend-list request, optionally narrowed by a since value that getBasePath appends as
 * a query parameter.
 */
package com.raldeto.mobile.ichange.services.requests.friends.sync;

import android.text.TextUtils;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.friends.GetFriendRequestsResponsePayload;

/**
 * Retrieves the friend list with an optional date filter
 */
public class RetrieveFriendsSyncRequest extends RestServiceRequest<String, GetFriendRequestsResponsePayload> {

  /**
   * Stays null when the no-argument constructor is used, which leaves the URL without a filter.
   */
  private String since;

  public RetrieveFriendsSyncRequest() {
    super(GetFriendRequestsResponsePayload.class);
  }

  public RetrieveFriendsSyncRequest(String sinceDate) {
    // Delegates to the no-argument constructor so that both forms set the response type the same
    // way.
    this();
    this.since = sinceDate;
  }

  @Override
  public String getBasePath() {
    StringBuilder builder = new StringBuilder();
    builder.append(resourceLocator.getFormattedString(R.string.friends_url, "1.1.0"));
    if (!TextUtils.isEmpty(since)) {
      // The value is wrapped in single quotes and appended unencoded, so since "abc" yields the
      // base path followed by ?since='abc'; a null or empty since skips this step.
      builder.append("?since=").append("'").append(since).append("'");
    }
    return builder.toString();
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
