/*
 * Sort order for NotificationsAdapter, which passes an instance to ArrayAdapter.sort after each
 * batch of notifications is added.
 */
package com.raldeto.mobile.ichange.activities.notifications;

import com.raldeto.mobile.ichange.models.notifications.ICNotification;

import java.util.Comparator;

/**
 * Orders notifications by update time, most recent first.
 */
class NotificationComparator implements Comparator {

    final NotificationsAdapter adapter;

    NotificationComparator(final NotificationsAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public int compare(Object o, Object o2) {
        return this.compareByUpdatedAt((ICNotification) o, (ICNotification) o2);
    }

    public int compareByUpdatedAt(ICNotification left, ICNotification right) {

        // A missing update time sorts first: a null on the right returns 1, which puts right ahead
        // of left, and a null on the left returns -1.
        if (right.getUpdatedAt() == null) {
            return 1;
        }

        // Comparing right to left reverses the natural Date order, so a later time sorts before an
        // earlier one.
        return (left.getUpdatedAt() == null) ? -1 : right.getUpdatedAt().compareTo(left.getUpdatedAt());
    }
}
