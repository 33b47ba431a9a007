/*
 * Builds a GET request for one goal by id, read as GetGoalResponse, with no body.
 */
package com.raldeto.mobile.ichange.services.requests.goals;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.goals.GetGoalResponse;

import org.springframework.http.HttpMethod;

public class GetGoalRequest extends RestServiceRequest<String, GetGoalResponse> {

  private String mGoalId;

  public GetGoalRequest(String goalId) {
    super(GetGoalResponse.class);
    this.mGoalId = goalId;
    setMethod(HttpMethod.GET);
  }

  @Override
  public String getBasePath() {
    return resourceLocator.getFormattedString(R.string.get_goal_url, mGoalId);
  }

  @Override
  public String getCacheKeySeed() {
    // The seed is the constant simple class name, the same for every goal id.
    return GetGoalRequest.class.getSimpleName();
  }

  @Override
  public String getPayload() {
    return null;
  }
}
