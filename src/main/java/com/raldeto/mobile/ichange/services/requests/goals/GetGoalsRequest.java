/*
 * Builds a GET request for one page of a user's goals, optionally filtered by type. It chooses
 * between two URL templates each time the path is built.
 */
package com.raldeto.mobile.ichange.services.requests.goals;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.goals.GetGoalsResponse;

import org.springframework.http.HttpMethod;

public class GetGoalsRequest extends RestServiceRequest<String, GetGoalsResponse> {

  private String mUserId;
  private String mType;
  private int mPage;

  public GetGoalsRequest(String userId, String type, int page) {
    super(GetGoalsResponse.class);
    mUserId = userId;
    mType = type;
    mPage = page;
    setMethod(HttpMethod.GET);
  }

  @Override
  public String getBasePath() {
    // A non-null type, even an empty one, picks get_goals_type_url with user, type and page, while
    // null picks get_goals_url with user and page. For example, user "u1", type null and page 2
    // format get_goals_url with "u1" and 2.
    return mType != null ?
        resourceLocator.getFormattedString(R.string.get_goals_type_url, mUserId, mType, mPage)
        : resourceLocator.getFormattedString(R.string.get_goals_url, mUserId, mPage);
  }

  @Override
  public String getCacheKeySeed() {
    // The seed is constant, the same for every user, type and page.
    return GetGoalsRequest.class.getSimpleName();
  }

  @Override
  public String getPayload() {
    return null;
  }
}
