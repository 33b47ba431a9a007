/*
 * Accepts a friend-request notification that passes the base checks, points at a Friend notifiable
 * and has a non-empty status; the base class waives the notifiable id check for this type.
 */
package com.raldeto.mobile.ichange.data.validation.notification;

import android.text.TextUtils;

import com.raldeto.mobile.ichange.models.notifications.ICNotification;
import com.raldeto.mobile.ichange.models.notifications.NotifiableType;

public class FriendRequestNotificationValidator extends NotificationValidator {
    @Override
    public boolean validateNotification(ICNotification notification) {
        return super.validateNotification(notification)
                && notification.getNotifiableTypeEnum() == NotifiableType.Friend
                && !TextUtils.isEmpty(notification.getStatus());
    }
}
