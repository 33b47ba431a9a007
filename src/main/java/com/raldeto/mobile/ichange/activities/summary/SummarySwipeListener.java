/*
 * Turns swipes on the summary web view into day steps in SummaryActivity, but only for the
 * signed-in user's own summary and only while the network is available.
 */
package com.raldeto.mobile.ichange.activities.summary;

import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.ui.summary.ICSummaryWebView;

/**
 * Listener to get swipe gestures on the web summary view.
 */

class SummarySwipeListener implements ICSummaryWebView.SwipeListener {

    final SummaryActivity activity;

    SummarySwipeListener(SummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipe(boolean isLeftSwipe) {

        if (!activity.isCurrentUser) {
            return;
        }

        if (activity.getApp().isNetworkAvailable()) {
            if (isLeftSwipe) {
                // A left swipe moves a day forward only while the forward arrow is visible, that
                // is when the shown day is not today, so the summary never goes past today.
                if (activity.forwardArrow.getVisibility() == View.VISIBLE) {
                    activity.shiftDate(SummaryActivity.DIRECTION_NEXT);
                    activity.refreshSummary();
                }
            } else {
                // A right swipe steps back a day with no lower limit.
                activity.shiftDate(SummaryActivity.DIRECTION_PREVIOUS);
                activity.refreshSummary();
            }
        } else {
            activity.showLongToast(activity.getString(R.string.error_no_network));
        }
    }
}
