/*
 * Fetches the same measurement_summary_url as GetMeasurementSummaryRequest but decodes straight
 * into the nested GetMeasurementSummaryResponse.Payload. Its constructor sets no HTTP method, and
 * the request has no body and a null cache key seed.
 */
package com.raldeto.mobile.ichange.services.requests.measurement;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.measurement.GetMeasurementSummaryResponse;

/**
 * Synchronous measurement summary request
 */
public class GetMeasurementsSummarySyncRequest extends RestServiceRequest<String, GetMeasurementSummaryResponse.Payload> {

  private String userId;

  public GetMeasurementsSummarySyncRequest(String userId) {
    super(GetMeasurementSummaryResponse.Payload.class);
    this.userId = userId;
  }

  @Override
  public String getBasePath() {
    return resourceLocator.getFormattedString(R.string.measurement_summary_url, userId);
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
