/*
 * Requests the same notifications page path as NotificationsRequest, from the notifications_url
 * resource and page number. Unlike that request, it reads the body directly into
 * NotificationsResponsePayload rather than a wrapper response.
 */
package com.raldeto.mobile.ichange.services.requests.notifications;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.notifications.NotificationsResponsePayload;

public class NotificationsSyncRequest extends RestServiceRequest<String, NotificationsResponsePayload> {
    private int page;

    public NotificationsSyncRequest(int page) {
        super(NotificationsResponsePayload.class);
        this.page = page;
    }

    @Override
    public String getBasePath() {
        // Shares its URL with NotificationsRequest, so a change to that resource or its argument
        // order affects both requests.
        return resourceLocator.getFormattedString(R.string.notifications_url, page);
    }

    @Override
    public String getPayload() {
        return null;
    }

    @Override
    public String getCacheKeySeed() {
        return null;
    }
}
