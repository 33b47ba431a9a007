package com.raldeto.mobile.ichange.services.responses.notifications;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

/**
 * Wrapper object for the count of unread notifications.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUnreadNotificationsCountResponse extends RestResponseWrapper<GetUnreadNotificationsCountResponsePayload> {
}
