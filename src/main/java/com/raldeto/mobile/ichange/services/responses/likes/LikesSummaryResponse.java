package com.raldeto.mobile.ichange.services.responses.likes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

/**
 * Wrapper object for a likes summary.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LikesSummaryResponse extends RestResponseWrapper<LikesSummaryPayload> {}
