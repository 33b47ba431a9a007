/*
 * Fetches one page of notifications into a NotificationsResponse. The page number is the only
 * input and goes into the path from the notifications_url resource, with no body and no cache key
 * seed.
 */
package com.raldeto.mobile.ichange.services.requests.notifications;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.notifications.NotificationsResponse;

public class NotificationsRequest extends RestServiceRequest<String, NotificationsResponse> {
    private int page;

    public NotificationsRequest(int page) {
        super(NotificationsResponse.class);
        this.page = page;
    }

    @Override
    public String getBasePath() {
        // Nothing here checks the range of page, so zero or negative values go into the URL as
        // they are.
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
