/*
 * Typed wrapper for a delete-goal reply whose payload is a plain string; unknown top-level keys
 * are ignored.
 */
package com.raldeto.mobile.ichange.services.responses.goals;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeleteGoalResponse extends RestResponseWrapper<String> {

}
