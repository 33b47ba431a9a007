/*
 * Accepts a like notification that passes the base checks, with one extra rule: when the liked
 * item is a FriendPost, a non-empty author id is also required, while other notifiable types need
 * nothing more.
 */
package com.raldeto.mobile.ichange.data.validation.notification;

import android.text.TextUtils;

import com.raldeto.mobile.ichange.models.notifications.ICNotification;
import com.raldeto.mobile.ichange.models.notifications.NotifiableType;

public class LikeNotificationValidator extends NotificationValidator {
    @Override
    public boolean validateNotification(ICNotification notification) {
        boolean isValid = super.validateNotification(notification);
        if (isValid) {
            if (notification.getNotifiableTypeEnum() == NotifiableType.FriendPost) {
                isValid = !TextUtils.isEmpty(notification.getNotifiableAuthorId());
            }
        }

        return isValid;
    }
}
