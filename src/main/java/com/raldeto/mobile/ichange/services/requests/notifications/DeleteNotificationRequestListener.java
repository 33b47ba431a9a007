/*
 * Handles the server's reply to deleting the one ICNotification given at construction. On success
 * it removes that notification from the application's local database. It then posts the
 * notification, wrapped in a NotificationWrapper, on the default EventBus so other parts of the
 * app can react.
 */
package com.raldeto.mobile.ichange.services.requests.notifications;

import de.greenrobot.event.EventBus;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.notifications.NotificationWrapper;
import com.raldeto.mobile.ichange.models.notifications.ICNotification;
import com.raldeto.mobile.ichange.services.callbacks.BaseRequestListener;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.notifications.DeleteNotificationResponse;

public class DeleteNotificationRequestListener extends BaseRequestListener<DeleteNotificationResponse> {

    private ICNotification notification;

    public DeleteNotificationRequestListener(IChangeMobileApplication context, ICNotification notification) {
        super(context);
        this.notification = notification;

    }

    @Override
    protected void onEventFail(ErrorResponse errorResponse) {

    }

    @Override
    public void onRequestSuccessNoError(final DeleteNotificationResponse deleteNotificationResponse) {
        // The local delete runs before the event is posted, so subscribers that read the database
        // again already find the notification gone.
        context.getDatabase().deleteNotification(notification);
        EventBus.getDefault().post(new NotificationWrapper(notification));
    }
}
