/*
 * Applies one fetched page of notifications to the adapter on the UI thread: page 1 replaces the
 * list and later pages append. The footer spinner is hidden and the empty message refreshed even
 * when the page is empty.
 */
package com.raldeto.mobile.ichange.activities.notifications;

class ApplyNotificationsRunnable implements Runnable {

    final NotificationsUpdateThread updater;

    ApplyNotificationsRunnable(final NotificationsUpdateThread updater) {
        super();
        this.updater = updater;
    }

    @Override
    public void run() {
        if (!this.updater.notifications.isEmpty()) {
            if (this.updater.activity.page <= 1) {
                this.updater.adapter.clear();
            }
            this.updater.adapter.addNotifications(this.updater.notifications);
        }
        this.updater.activity.loadMoreFooter.hideLoading();
        this.updater.activity.updateEmptyView();
    }
}
