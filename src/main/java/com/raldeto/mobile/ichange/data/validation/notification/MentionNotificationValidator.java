/*
 * Accepts a mention notification that passes the base checks and carries a non-empty notifiable
 * owner id.
 */
package com.raldeto.mobile.ichange.data.validation.notification;

import android.text.TextUtils;

import com.raldeto.mobile.ichange.models.notifications.ICNotification;

public class MentionNotificationValidator extends NotificationValidator {
    @Override
    public boolean validateNotification(ICNotification notification) {
        return super.validateNotification(notification) && !TextUtils.isEmpty(notification.getNotifiableOwnerId());
    }
}
