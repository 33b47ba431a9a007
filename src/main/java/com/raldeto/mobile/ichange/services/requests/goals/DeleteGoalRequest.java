/*
 * Builds a DELETE request for one goal by placing the goal id into the delete_goal_url resource,
 * with no body and no cache key seed.
 */
package com.raldeto.mobile.ichange.services.requests.goals;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.goals.DeleteGoalResponse;

import org.springframework.http.HttpMethod;

public class DeleteGoalRequest extends RestServiceRequest<String, DeleteGoalResponse> {
  /**
   * Set once in the constructor and read only when the path is built.
   */
  private String goalId;

  public DeleteGoalRequest(String goalId) {
    super(DeleteGoalResponse.class);
    this.goalId = goalId;
    setMethod(HttpMethod.DELETE);
  }

  @Override
  public String getBasePath() {
    // The goal id is passed to the formatter as given; the code does no null or empty check.
    return resourceLocator.getFormattedString(R.string.delete_goal_url, this.goalId);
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
