/*
 * Updates a stored notification after the server call that marks it as viewed. Success sets it
 * viewed and synced, then posts a NotificationPlaceholder on the default EventBus. Failure sets it
 * viewed but unsynced, so the local view is kept while the row records that the server has not got
 * it. The row is found by the notification id given to the constructor, not from the response.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.notifications.NotificationPlaceholder;
import com.raldeto.mobile.ichange.models.notifications.ICNotification;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.notifications.MarkNotificationAsViewedResponse;

import de.greenrobot.event.EventBus;

public class MarkNotificationAsViewedRequest2 extends BaseRequestListener<MarkNotificationAsViewedResponse> {
    private String notificationId;

    public MarkNotificationAsViewedRequest2(IChangeMobileApplication context, String notificationId) {
        super(context);
        this.notificationId = notificationId;
    }

    @Override
    public void onRequestSuccess(MarkNotificationAsViewedResponse result) { handleViewed(result);  }

    @Override
    public void onRequestSuccessNoError(MarkNotificationAsViewedResponse result) {
        markNotificationViewed(result);
    }

    public void handleViewed(MarkNotificationAsViewedResponse result) {
        markNotificationViewed(result);
    }

    public void markNotificationViewed(MarkNotificationAsViewedResponse result) {

        // Update the database object
        ICNotification icNotification = context.getDatabase().getSession().getICNotificationDao().load(notificationId);
        if(icNotification != null) {
            icNotification.setSynced(true);
            icNotification.setViewed(true);
            icNotification.update();
        }

        EventBus.getDefault().post(new NotificationPlaceholder());
    }

    @Override
    protected void onEventFail(ErrorResponse response){
        // No event is posted on failure; only the local row changes.
        ICNotification icNotification = context.getDatabase().getSession().getICNotificationDao().load(notificationId);

        if(icNotification != null) {
            icNotification.setSynced(false);
            icNotification.setViewed(true);
            icNotification.update();
        }
    }

}
