package com.raldeto.mobile.ichange.services.responses.measurement;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

/**
 * Wrapper for a response to an {@code UpdateMeasurementRequest}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateMeasurementResponse extends RestResponseWrapper<String> {
}
