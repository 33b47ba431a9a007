/*
 * Describes an HTTP DELETE that removes one notification on the server, chosen by the id given at
 * construction. The id is used only to build the request path, so the request sends no body and no
 * cache key seed.
 */
package com.raldeto.mobile.ichange.services.requests.notifications;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.notifications.DeleteNotificationResponse;

import org.springframework.http.HttpMethod;

public class DeleteNotificationRequest extends RestServiceRequest<String, DeleteNotificationResponse> {
    private String notificationId;

    public DeleteNotificationRequest(String notificationId) {
        super(DeleteNotificationResponse.class);
        this.notificationId = notificationId;
        setMethod(HttpMethod.DELETE);
    }

    @Override
    public String getBasePath() {
        // The id fills the delete_notification_url string resource. A null id is passed on to the
        // formatter unchanged.
        return resourceLocator.getFormattedString(R.string.delete_notification_url, notificationId);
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
