/*
 * Response whose payload is a single Trackable; unknown top-level JSON keys are ignored.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.models.Trackable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTrackableResponse extends RestResponseWrapper<Trackable>{

}
