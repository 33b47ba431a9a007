/*
 * Wraps a GetFeedResponsePayload of activities; unknown top-level JSON keys are ignored.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetFeedResponse extends RestResponseWrapper<GetFeedResponsePayload>{
}
