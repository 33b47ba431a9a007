/*
 * Accepts a comment notification that passes the base checks and names a non-empty notifiable
 * owner id; when the commented item is a FriendPost it must also carry a non-empty author id.
 */
package com.raldeto.mobile.ichange.data.validation.notification;

import android.text.TextUtils;

import com.raldeto.mobile.ichange.models.notifications.ICNotification;
import com.raldeto.mobile.ichange.models.notifications.NotifiableType;

public class CommentNotificationValidator extends NotificationValidator {
    @Override
    public boolean validateNotification(ICNotification notification) {
        boolean isValid = super.validateNotification(notification);

        if (isValid) {
            if (notification.getNotifiableTypeEnum() == NotifiableType.FriendPost) {
                isValid = !TextUtils.isEmpty(notification.getNotifiableAuthorId());
            }
        }

        return isValid && !TextUtils.isEmpty(notification.getNotifiableOwnerId());
    }

}
