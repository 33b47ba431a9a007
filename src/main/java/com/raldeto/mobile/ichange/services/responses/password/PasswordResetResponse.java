/*
 * Password reset reply; its payload is bound as a plain String and unknown fields are ignored.
 */
package com.raldeto.mobile.ichange.services.responses.password;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PasswordResetResponse extends RestResponseWrapper<String> {
}
