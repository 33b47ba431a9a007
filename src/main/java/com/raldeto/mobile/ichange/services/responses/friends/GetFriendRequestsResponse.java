/*
 * Typed wrapper whose payload is GetFriendRequestsResponsePayload; unknown top-level JSON keys are
 * ignored instead of failing.
 */
package com.raldeto.mobile.ichange.services.responses.friends;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetFriendRequestsResponse extends RestResponseWrapper<GetFriendRequestsResponsePayload> {

}
