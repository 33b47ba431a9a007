/*
 * Accepts a notification only if it passes the base checks and points at a challenge, meaning its
 * notifiable type is ChallengeCoach or ChallengeParticipation; any other notifiable type is
 * rejected.
 */
package com.raldeto.mobile.ichange.data.validation.notification;

import com.raldeto.mobile.ichange.models.notifications.ICNotification;
import com.raldeto.mobile.ichange.models.notifications.NotifiableType;

public class ChallengeNotificationValidator extends NotificationValidator {

    @Override
    public boolean validateNotification(ICNotification notification) {
        boolean isValid = super.validateNotification(notification);
        if (isValid) {
            isValid = (notification.getNotifiableTypeEnum() == NotifiableType.ChallengeCoach ||
                    notification.getNotifiableTypeEnum() == NotifiableType.ChallengeParticipation);

        }
        return isValid;
    }
}
