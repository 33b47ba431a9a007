/*
 * Accepts a notification only when it passes the base checks and its notifiable type is
 * FriendPost.
 */
package com.raldeto.mobile.ichange.data.validation.notification;

import com.raldeto.mobile.ichange.models.notifications.ICNotification;
import com.raldeto.mobile.ichange.models.notifications.NotifiableType;

public class FriendPostNotificationValidator extends NotificationValidator {
    @Override
    public boolean validateNotification(ICNotification notification) {
        return super.validateNotification(notification) && notification.getNotifiableTypeEnum() == NotifiableType.FriendPost;
    }


}
