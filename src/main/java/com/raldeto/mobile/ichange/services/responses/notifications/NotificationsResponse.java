package com.raldeto.mobile.ichange.services.responses.notifications;

import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

/**
 * Wrapper object for a list of notifications.
 */
public class NotificationsResponse extends RestResponseWrapper<NotificationsResponsePayload> {
}
