/*
 * Asks the server for the number of notifications since a given date, read into a
 * GetUnreadNotificationsCountResponse. The date string is kept and used only in the request path,
 * with no body and no cache key seed.
 */
package com.raldeto.mobile.ichange.services.requests.notifications;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.notifications.GetUnreadNotificationsCountResponse;

public class GetUnreadNotificationsCountRequest extends RestServiceRequest<String, GetUnreadNotificationsCountResponse> {

    private String date;

    public GetUnreadNotificationsCountRequest(String date) {
        super(GetUnreadNotificationsCountResponse.class);
        this.date = date;
    }

    @Override
    public String getBasePath() {
        // The date goes in as given, with no formatting or check here, so callers must pass the
        // form the URL expects.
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
