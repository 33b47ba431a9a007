/*
 * Response wrapper with an untyped payload that skips unknown JSON fields when read.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidatePhoneResponse extends RestResponseWrapper<Object> {
}
