/*
 * Short-lived thread that holds a page of notifications, its adapter and its activity, and at once
 * posts an ApplyNotificationsRunnable to the activity's UI thread, where those fields are read and
 * the adapter is changed.
 */
package com.raldeto.mobile.ichange.activities.notifications;

import java.util.List;

class NotificationsUpdateThread extends Thread {

    final NotificationsActivity activity;

    final List notifications;

    final NotificationsAdapter adapter;

    NotificationsUpdateThread(final NotificationsActivity activity,
                              final List notifications,
                              final NotificationsAdapter adapter) {

        super();
        this.activity = activity;
        this.notifications = notifications;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.activity.getSelf().runOnUiThread(new ApplyNotificationsRunnable(this));
    }
}
