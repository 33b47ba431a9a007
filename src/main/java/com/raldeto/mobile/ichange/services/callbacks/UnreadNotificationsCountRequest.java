/*
 * Publishes the unread notification count as a sticky IndexHolder on the default EventBus,
 * clearing the previous one first; failures are only logged.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import android.util.Log;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.notifications.IndexHolder;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.notifications.GetUnreadNotificationsCountResponse;

import de.greenrobot.event.EventBus;

public class UnreadNotificationsCountRequest extends BaseRequestListener<GetUnreadNotificationsCountResponse> {
    private final String tag = UnreadNotificationsCountRequest.class.getSimpleName();

    public UnreadNotificationsCountRequest(IChangeMobileApplication context) {  super(context);  }

    @Override
    protected void onEventFail(ErrorResponse response) {
        // Only the message is logged; no subscriber is told of the failure.
        Log.e(tag, response.getMessage());
    }

    @Override
    public void onRequestSuccessNoError(GetUnreadNotificationsCountResponse result) {  postUnreadCount(result);  }

    @Override
    public GetUnreadNotificationsCountResponse getNewResponseObj() {  return createResponse();  }

    public void postUnreadCount(GetUnreadNotificationsCountResponse result) {
        // Removing first means a zero count leaves no sticky IndexHolder: after a count of 3 and
        // then 0, later subscribers get nothing rather than 3.
        EventBus.getDefault().removeStickyEvent(IndexHolder.class);
        int unreadCount = result.getPayload().getNewNotifications();
        if(unreadCount > 0) {
            EventBus.getDefault().postSticky(new IndexHolder(unreadCount));
        }
    }

    public GetUnreadNotificationsCountResponse createResponse() {
        return new GetUnreadNotificationsCountResponse();
    }

}
