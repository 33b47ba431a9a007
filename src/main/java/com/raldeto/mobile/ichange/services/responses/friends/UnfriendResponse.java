/*
 * Typed wrapper for an unfriend reply whose payload is a plain string; unknown top-level keys are
 * ignored.
 */
package com.raldeto.mobile.ichange.services.responses.friends;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnfriendResponse extends RestResponseWrapper<String> {
}
