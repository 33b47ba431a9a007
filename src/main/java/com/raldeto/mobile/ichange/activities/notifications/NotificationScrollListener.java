/*
 * Loads further pages of NotificationsActivity as the user scrolls. When the last notification row
 * is visible, the end has not been reached and no load is running, it shows the footer spinner,
 * marks the activity as loading, increments its page and posts a CountHolder for that page. The
 * activity's onEvent(NotificationList) later clears loading and sets endReached.
 */
package com.raldeto.mobile.ichange.activities.notifications;

import android.util.Log;
import android.widget.AbsListView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.notifications.CountHolder;

class NotificationScrollListener implements AbsListView.OnScrollListener {

    final NotificationsActivity activity;

    NotificationScrollListener(final NotificationsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Footer views are excluded so only notification rows count. For example, first 15,
        // visible 7 and total 22 with 2 footers become 5 and 20, and 15 + 5 >= 20 triggers a load.
        totalItemCount = totalItemCount == 0 ? 0 : (totalItemCount -= this.activity.listView.getFooterViewsCount());
        visibleItemCount = visibleItemCount == 0 ? 0 : (visibleItemCount -= this.activity.listView.getFooterViewsCount());

        if (totalItemCount != 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
            if (!this.activity.endReached && !this.activity.loading) {

                // Offline, endReached is set so that further scrolling stops making requests until
                // a later full page resets it.
                if (!this.activity.getApp().isNetworkAvailable()) {

                    this.activity.showLongToast(this.activity.getString(R.string.error_no_network));
                    this.activity.endReached = true;
                } else {
                    this.activity.loadMoreFooter.showLoading();
                    synchronized (this.activity.loading) {
                        this.activity.loading = true;
                    }

                    ++this.activity.page;
                    Log.d("Notification pagination", this.activity.page.toString());
                    activity.getEventBus().post(new CountHolder(this.activity.page));
                }
            }
        }
    }
}
