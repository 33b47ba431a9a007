/*
 * Holds one ICNotification given at construction and returns the same reference from
 * getNotification, with no setter to replace it.
 */
package com.raldeto.mobile.ichange.notifications;

import com.raldeto.mobile.ichange.models.notifications.ICNotification;

public class NotificationHolder {
    private ICNotification notification;

    public NotificationHolder(ICNotification notification) {
        this.notification = notification;
    }

    public ICNotification getNotification() {
        return notification;
    }
}
