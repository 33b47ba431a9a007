/*
 * Wraps one ICNotification set by the constructor and exposes it through getNotification; the
 * private field has no setter.
 */
package com.raldeto.mobile.ichange.notifications;

import com.raldeto.mobile.ichange.models.notifications.ICNotification;

public class NotificationWrapper {
    public NotificationWrapper(ICNotification notification) {
        this.notification = notification;
    }

    private ICNotification notification;

    public ICNotification getNotification() {
        return notification;
    }
}
