/*
 * Handles taps on rows of the swipeable notification list: tapping the front layer opens the
 * notification, and tapping the uncovered back layer deletes it. Both close any opened rows first,
 * so no row stays swiped open.
 */
package com.raldeto.mobile.ichange.activities.notifications;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.models.notifications.ICNotification;

class NotificationSwipeListener extends com.fortysevendeg.swipelistview.BaseSwipeListViewListener {

    final NotificationsActivity activity;

    NotificationSwipeListener(final NotificationsActivity activity) {
        super();

        this.activity = activity;
    }

    // Tap on the front view: open the notification
    @Override
    public void onClickFrontView(int position) {
        super.onClickFrontView(position);

        this.activity.listView.closeOpenedItems();

        ICNotification notification = this.activity.adapter.getItem(position);
        this.activity.openNotification(notification);
    }

    // Tap on the back view: delete the notification
    @Override
    public void onClickBackView(int position) {
        super.onClickBackView(position);

        this.activity.listView.closeOpenedItems();

        // Deleting needs the network; offline, only a toast is shown and the row stays.
        if (this.activity.getApp().isNetworkAvailable()) {

            ICNotification notification = this.activity.adapter.getItem(position);
            this.activity.deleteNotification(notification);

        } else {

            this.activity.showLongToast(this.activity.getString(R.string.error_no_network));
        }
    }
}
