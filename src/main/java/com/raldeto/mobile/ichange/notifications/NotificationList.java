/*
 * Wraps a list of ICNotification objects given at construction and returns that same list from
 * getNotifications.
 */
package com.raldeto.mobile.ichange.notifications;

import com.raldeto.mobile.ichange.models.notifications.ICNotification;

import java.util.ArrayList;
import java.util.List;

public class NotificationList {
    /**
     * The constructor overwrites this empty default, so passing null leaves the field null.
     */
    List<ICNotification> notifications = new ArrayList<ICNotification>();

    public NotificationList(List<ICNotification> notifications) {
        this.notifications = notifications;
    }

    public List<ICNotification> getNotifications() {
        return notifications;
    }
}
