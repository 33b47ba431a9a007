/*
 * Typed wrapper for a delete-notification reply whose payload is a plain string; unknown top-level
 * keys are ignored.
 */
package com.raldeto.mobile.ichange.services.responses.notifications;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeleteNotificationResponse extends RestResponseWrapper<String> {
}
