package com.raldeto.mobile.ichange.events.notification;

/**
 * Lists seven screen identifiers, Login through NotificationCount, in declaration order.
 */
public enum Screen {
    Login,
    HomeFeed,
    ProfileFeed,
    NotificationsCenter,
    FriendsList,
    Measurements,
    NotificationCount
}
