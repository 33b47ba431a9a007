/*
 * Runnable that holds a summary data holder fixed at construction and passes it to the summary bar
 * fragment's updateSummary when run.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import com.raldeto.mobile.ichange.models.summary.SummaryDataHolder;

class SummaryBarUpdateRunnable implements Runnable {
    final SummaryBarFragment fragment;
    final SummaryDataHolder holder;

    SummaryBarUpdateRunnable(SummaryBarFragment fragment, SummaryDataHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void run() {
        fragment.updateSummary(holder);
    }
}
