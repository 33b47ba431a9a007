/*
 * Builds a GET request for a user's measurements, with optional filters on type, start date and
 * end date that become query parameters. The constructor and setters only store the filters, and
 * getBasePath reads them on each call, so setter changes made before the path is built take
 * effect. Because the fields and getBaseUrl are protected, subclasses can reuse the filter logic
 * with another base path by overriding getBaseUrl.
 */
package com.raldeto.mobile.ichange.services.requests.measurement;

import com.fasterxml.jackson.databind.util.ISO8601Utils;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.models.Measurement;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.measurement.GetMeasurementsResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;

public class GetMeasurementsRequest extends RestServiceRequest<Object, GetMeasurementsResponse> {

  protected String userId;
  protected Measurement.TYPE measurementType;
  protected Date startDate;
  protected Date endDate;

  public GetMeasurementsRequest(String userId) {
    // Passes null for all three filters, so the path carries no query parameters.
    this(userId, null, null, null);
  }

  public GetMeasurementsRequest(String userId, Measurement.TYPE measurementType, Date startDate, Date endDate) {
    super(GetMeasurementsResponse.class);
    this.userId = userId;
    this.measurementType = measurementType;
    this.startDate = startDate;
    this.endDate = endDate;
    setMethod(HttpMethod.GET);
  }

  @Override
  public String getBasePath() {
    String baseUrl = getBaseUrl();

    String typeStr = null;
    String startDateStr = null;
    String endDateStr = null;

    // A HashMap has no fixed iteration order, so the order of the parameters is left to
    // getUrlWithParams.
    Map<String, String> params = new HashMap<String, String>();
    if (this.measurementType != null) {
      typeStr = this.measurementType.toString();
    }

    if (this.startDate != null) {
      // Dates become ISO 8601 text through Jackson's ISO8601Utils.
      startDateStr = ISO8601Utils.format(this.startDate);
    }

    if (this.endDate != null) {
      endDateStr = ISO8601Utils.format(this.endDate);
    }

    // Only filters that produced non-empty text are added; with just a type set, params holds only
    // "type".
    if (typeStr != null && !typeStr.isEmpty()) {
      params.put("type", typeStr);
    }

    if (startDateStr != null && !startDateStr.isEmpty()) {
      params.put("start_date", startDateStr);
    }

    if (endDateStr != null && !endDateStr.isEmpty()) {
      params.put("end_date", endDateStr);
    }

    return getUrlWithParams(baseUrl, params);
  }

  /**
   * This is the override point for the path before the parameters are added.
   */
  protected String getBaseUrl() {
    return resourceLocator.getFormattedString(R.string.measurement_url, userId);
  }

  public void setMeasurementType(Measurement.TYPE measurementType) {
    this.measurementType = measurementType;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  public void setEndDate(Date endDate) {
    this.endDate = endDate;
  }

  @Override
  public Object getPayload() {
    return null;
  }

  @Override
  public String getCacheKeySeed() {
    return null;
  }
}
