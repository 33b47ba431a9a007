/*
 * Smooth-scrolls a ScrollView vertically to scrollY with x kept at 0; TrackableActivity posts it
 * to the view's queue and uses the content height, the bottom, when the count is 0.
 */
package com.raldeto.mobile.ichange.activities.trackables;

import android.widget.ScrollView;

class ScrollRunnable implements Runnable {
    final TrackableActivity activity;
    final ScrollView scrollView;
    final int scrollY;

    ScrollRunnable(TrackableActivity activity, ScrollView scrollView, int scrollY) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.scrollY = scrollY;
    }


    @Override
    public void run() {
        scrollView.smoothScrollTo(0, scrollY);
    }
}
