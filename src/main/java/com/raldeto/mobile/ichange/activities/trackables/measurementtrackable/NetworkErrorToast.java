/*
 * Shows the fragment's no-network message as a long toast, and is posted to the UI thread from the
 * error handler.
 */
package com.raldeto.mobile.ichange.activities.trackables.measurementtrackable;

import com.raldeto.mobile.ichange.R;

class NetworkErrorToast implements Runnable {
    final MeasurementTrackableFragment fragment;
    NetworkErrorToast(MeasurementTrackableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.activity.showLongToast(fragment.getString(R.string.error_no_network));
    }
}
