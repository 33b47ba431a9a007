/*
 * Replaces the fragment adapter's rows with a prepared list, then redraws the list and hides the
 * refresh spinner. It must run on the UI thread.
 */
package com.raldeto.mobile.ichange.activities.trackables.measurementtrackable;

import java.util.List;

class RowsUpdater implements Runnable {
    final MeasurementTrackableFragment fragment;
    final List rows;

    RowsUpdater(MeasurementTrackableFragment fragment, List rows) {
        this.fragment = fragment;
        this.rows = rows;
    }

    @Override
    public void run() {
        // Clearing first means the rows are replaced, not appended to the previous load.
        fragment.adapter.clear();
        fragment.adapter.addAll(rows);
        fragment.measurementsListView.invalidate();
        fragment.hideRefresh();
    }
}
