package com.raldeto.mobile.ichange.services.responses.notifications;

import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

/**
 * Wrapper object for mark notification as read.
 */
public class MarkNotificationAsViewedResponse extends RestResponseWrapper<String> {
}
