/*
 * Requests the same path as GetUnreadNotificationsCountRequest, built from the same
 * new_notifications_count_since_url resource and date. The difference is that the response is read
 * straight into GetUnreadNotificationsCountResponsePayload rather than a wrapper response type.
 */
package com.raldeto.mobile.ichange.services.requests.notifications;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.notifications.GetUnreadNotificationsCountResponsePayload;

public class GetUnreadNotificationsCountSyncRequest extends RestServiceRequest<String, GetUnreadNotificationsCountResponsePayload> {
    private String date;

    public GetUnreadNotificationsCountSyncRequest(String date) {
        super(GetUnreadNotificationsCountResponsePayload.class);
        this.date = date;
    }

    @Override
    public String getBasePath() {
        // Shares its URL resource with GetUnreadNotificationsCountRequest, so changing that
        // resource's format arguments affects both requests.
        return resourceLocator.getFormattedString(R.string.new_notifications_count_since_url, date);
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
