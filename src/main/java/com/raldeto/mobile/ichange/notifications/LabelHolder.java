package com.raldeto.mobile.ichange.notifications;

/**
 * Holds one notification id fixed at construction.
 */
public class LabelHolder {
    private String notificationId;

    public LabelHolder(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationId() {
        return notificationId;
    }
}
