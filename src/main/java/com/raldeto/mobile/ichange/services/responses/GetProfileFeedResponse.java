/*
 * Wraps a GetProfileFeedResponsePayload for a profile feed; unknown top-level JSON keys are
 * ignored.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetProfileFeedResponse extends RestResponseWrapper<GetProfileFeedResponsePayload> {
}
