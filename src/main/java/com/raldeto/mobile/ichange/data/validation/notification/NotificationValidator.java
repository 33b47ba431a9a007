/*
 * Holds the base checks shared by every notification validator. The id and type must be present,
 * both type strings must name enum constants, and the notifiable id must be non-empty except for
 * friend requests.
 */
package com.raldeto.mobile.ichange.data.validation.notification;

import android.text.TextUtils;

import com.raldeto.mobile.ichange.models.notifications.ICNotification;
import com.raldeto.mobile.ichange.models.notifications.ICNotificationType;
import com.raldeto.mobile.ichange.models.notifications.NotifiableType;

public abstract class NotificationValidator {


    public boolean validateNotification(ICNotification notification) {
        boolean isValid = false;
        if (notification.getId() != null && notification.getType() != null) {
            try {
                // valueOf matches exact constant names and throws IllegalArgumentException for
                // unknown ones, which is turned into false; a null notifiable type would instead
                // throw NullPointerException, so callers must reject it first.
                ICNotificationType.valueOf(notification.getType());
                NotifiableType.valueOf(notification.getNotifiableType());
                isValid = true;
            } catch (IllegalArgumentException e) {
                return false;
            }
            if (notification.getTypeEnum() != ICNotificationType.FriendRequestNotification) {
                isValid = !TextUtils.isEmpty(notification.getNotifiableId());
            }
        }

        return isValid;
    }
}
