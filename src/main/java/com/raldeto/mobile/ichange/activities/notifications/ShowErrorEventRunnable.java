/*
 * Shows an ErrorStatusEvent's error message as a long toast; NotificationsActivity posts it with
 * runOnUiThread so the toast is shown on the UI thread.
 */
package com.raldeto.mobile.ichange.activities.notifications;

import com.raldeto.mobile.ichange.events.ErrorStatusEvent;

class ShowErrorEventRunnable implements Runnable {

    final NotificationsActivity activity;

    final ErrorStatusEvent event;

    ShowErrorEventRunnable(NotificationsActivity activity, final ErrorStatusEvent event) {

        super();
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        this.activity.showLongToast(this.event.getError().getMessage());
    }
}
