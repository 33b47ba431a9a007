package com.raldeto.mobile.ichange.data.validation.notification;

/**
 * Validator used for general notifications, where no other notification validator is found to validate them
 */
public class GeneralNotificationValidator extends NotificationValidator {
}
