/*
 * Builds a PUT request that sends a DataPoint as the body, addresses it by the data point's own
 * user id and id, and reads the reply as UpdateMeasurementResponse.
 */
package com.raldeto.mobile.ichange.services.requests.measurement;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.models.DataPoint;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.measurement.UpdateMeasurementResponse;

import org.springframework.http.HttpMethod;

public class UpdateMeasurementRequest extends RestServiceRequest<DataPoint, UpdateMeasurementResponse> {

  /**
   * The same object is both the body and the source of the path values.
   */
  private DataPoint dataPoint;

  public UpdateMeasurementRequest(DataPoint dataPoint) {
    super(UpdateMeasurementResponse.class);
    this.dataPoint = dataPoint;
    setMethod(HttpMethod.PUT);
  }

  @Override
  public String getBasePath() {
    // This calls methods on dataPoint, so a null dataPoint throws NullPointerException when the
    // path is built.
    return resourceLocator.getFormattedString(R.string.update_measurement_url, dataPoint.getUserId(), dataPoint.getId());
  }

  @Override
  public DataPoint getPayload() {
    return dataPoint;
  }

  @Override
  public String getCacheKeySeed() {
    return null;
  }
}
