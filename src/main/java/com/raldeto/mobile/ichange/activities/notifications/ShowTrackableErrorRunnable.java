/*
 * Shows the error message carried by an ErrorHolder as a long toast; NotificationsActivity runs it
 * on the UI thread after hiding the refresh spinner and requesting page 1 again.
 */
package com.raldeto.mobile.ichange.activities.notifications;

import com.raldeto.mobile.ichange.events.notification.ErrorHolder;

class ShowTrackableErrorRunnable implements Runnable {

    final NotificationsActivity activity;

    final ErrorHolder event;

    ShowTrackableErrorRunnable(final NotificationsActivity activity,
                               final ErrorHolder event) {

        super();

        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        this.activity.showLongToast(this.event.getError().getMessage());
    }
}
