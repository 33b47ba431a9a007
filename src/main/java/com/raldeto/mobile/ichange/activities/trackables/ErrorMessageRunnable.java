/*
 * Shows the error message of an event as a long toast; GeneralTrackableActivity passes it to
 * runOnUiThread because its event handler can run off the main thread.
 */
package com.raldeto.mobile.ichange.activities.trackables;

import com.raldeto.mobile.ichange.events.ErrorStatusEvent;

class ErrorMessageRunnable implements Runnable {

    final GeneralTrackableActivity activity;
    final ErrorStatusEvent event;

    ErrorMessageRunnable(GeneralTrackableActivity activity, ErrorStatusEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.showLongToast(event.getError().getMessage());
    }
}
