/*
 * Response whose payload is one User record; unknown top-level JSON keys are ignored.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.models.User;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUserResponse extends RestResponseWrapper<User> {
}
