/*
 * Typed wrapper whose payload is read directly as a single Goal; unknown top-level JSON keys are
 * ignored.
 */
package com.raldeto.mobile.ichange.services.responses.goals;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.models.goals.Goal;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetGoalResponse extends RestResponseWrapper<Goal> {}
