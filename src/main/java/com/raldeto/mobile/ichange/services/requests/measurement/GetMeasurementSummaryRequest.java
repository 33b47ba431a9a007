/*
 * Builds a GET request for a user's measurement summary, read as the full
 * GetMeasurementSummaryResponse, with the user id in both the path and the cache key seed.
 */
package com.raldeto.mobile.ichange.services.requests.measurement;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.measurement.GetMeasurementSummaryResponse;

import org.springframework.http.HttpMethod;

public class GetMeasurementSummaryRequest extends RestServiceRequest<Object, GetMeasurementSummaryResponse> {

  private String userId;

  public GetMeasurementSummaryRequest(String userId) {
    super(GetMeasurementSummaryResponse.class);
    this.userId = userId;
    setMethod(HttpMethod.GET);
  }

  @Override
  public String getBasePath() {
    return resourceLocator.getFormattedString(R.string.measurement_summary_url, userId);
  }

  @Override
  public Object getPayload() {
    return null;
  }

  @Override
  public String getCacheKeySeed() {
    // The fully qualified class name has userId appended, so seeds differ per user; userId "u1"
    // gives a seed ending in GetMeasurementSummaryRequestu1.
    return GetMeasurementSummaryRequest.class.getName() + userId;
  }
}
