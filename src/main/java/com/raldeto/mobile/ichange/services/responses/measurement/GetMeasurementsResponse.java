/*
 * Measurements reply whose payload is kept as a raw String, with any unknown JSON fields ignored.
 */
package com.raldeto.mobile.ichange.services.responses.measurement;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMeasurementsResponse extends RestResponseWrapper<String> {
}
