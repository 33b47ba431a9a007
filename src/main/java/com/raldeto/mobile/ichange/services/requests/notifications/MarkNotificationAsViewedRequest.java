/*
 * Describes an HTTP PUT that marks one notification as viewed on the server, identified by the id
 * given at construction. The id only shapes the path; there is no body and no cache key seed.
 */
package com.raldeto.mobile.ichange.services.requests.notifications;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.notifications.MarkNotificationAsViewedResponse;

import org.springframework.http.HttpMethod;

public class MarkNotificationAsViewedRequest extends RestServiceRequest<String, MarkNotificationAsViewedResponse> {
    private String id;

    public MarkNotificationAsViewedRequest(String id) {
        super(MarkNotificationAsViewedResponse.class);
        this.id = id;
        setMethod(HttpMethod.PUT);
    }

    @Override
    public String getBasePath() {
        // The id fills the notifications_mark_as_viewed_url resource. Because the PUT carries no
        // payload, the target is known only from the path.
        return resourceLocator.getFormattedString(R.string.notifications_mark_as_viewed_url, id);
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
