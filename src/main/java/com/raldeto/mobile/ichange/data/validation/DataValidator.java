/*
 * Routes trackables and notifications to type-specific validators held in two maps keyed by type
 * strings. The constructor fills both maps before any call. Each map also holds a general
 * validator under a shared fallback key, used for any type without its own entry. The chosen
 * validator's result is returned unchanged, and both methods return false before routing when a
 * required type field is null.
 */
package com.raldeto.mobile.ichange.data.validation;

import android.util.Log;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.validation.notification.ChallengeNotificationValidator;
import com.raldeto.mobile.ichange.data.validation.notification.CommentNotificationValidator;
import com.raldeto.mobile.ichange.data.validation.notification.FriendPostNotificationValidator;
import com.raldeto.mobile.ichange.data.validation.notification.FriendRequestNotificationValidator;
import com.raldeto.mobile.ichange.data.validation.notification.GeneralNotificationValidator;
import com.raldeto.mobile.ichange.data.validation.notification.LikeNotificationValidator;
import com.raldeto.mobile.ichange.data.validation.notification.MentionNotificationValidator;
import com.raldeto.mobile.ichange.data.validation.notification.NotificationValidator;
import com.raldeto.mobile.ichange.data.validation.trackable.ExerciseTrackableValidator;
import com.raldeto.mobile.ichange.data.validation.trackable.FoodTrackableValidator;
import com.raldeto.mobile.ichange.data.validation.trackable.GeneralTrackableValidator;
import com.raldeto.mobile.ichange.data.validation.trackable.MeasurementTrackableValidator;
import com.raldeto.mobile.ichange.data.validation.trackable.TrackableValidator;
import com.raldeto.mobile.ichange.models.ITrackable;
import com.raldeto.mobile.ichange.models.TrackableType;
import com.raldeto.mobile.ichange.models.notifications.ICNotification;
import com.raldeto.mobile.ichange.models.notifications.ICNotificationType;

import java.util.HashMap;

public class DataValidator implements Validator {

    /**
     * Key under which the general validators are stored; lookups fall back to it, so it must stay
     * registered in both maps.
     */
    private final String defaultKey = "generaltype";
    private IChangeMobileApplication application;
    /**
     * Raw-typed map, so each validator's generic parameter is not checked here. A trackable routed
     * to a specific validator must be an instance of the class that validator expects, otherwise
     * the call fails with ClassCastException.
     */
    private HashMap<String, TrackableValidator> trackableValidators = new HashMap<>();


    private HashMap<String, NotificationValidator> notificationValidators = new HashMap<>();

    public DataValidator(IChangeMobileApplication application) {
        this.application = application;
        registerValidators();
    }


    @Override
    public boolean validateTrackable(ITrackable trackable) {
        boolean isValid = false;

        // A null type is logged with the trackable id and treated as invalid without consulting
        // any validator.
        if (trackable.getType() != null) {
            // Keys are matched exactly against getType(), so a type string that differs from a
            // registered key, even only in letter case, falls back to the general validator.
            if (trackableValidators.containsKey(trackable.getType())) {
                isValid = trackableValidators.get(trackable.getType()).validateTrackable(trackable);
            } else {
                isValid = trackableValidators.get(defaultKey).validateTrackable(trackable);
            }
        } else {
            Log.e(getClass().getName(), trackable.getId() + ": failed validation");
        }

        return isValid;
    }

    @Override
    public boolean validateNotification(ICNotification notification) {
        boolean isValid = false;
        // A null notifiable type is rejected here, before the base validator's enum lookup on that
        // field.
        if (notification.getNotifiableType() == null) {
            return false;
        } else if (notificationValidators.containsKey(notification.getType())) {
            isValid = notificationValidators.get(notification.getType()).validateNotification(notification);
        } else {
            isValid = notificationValidators.get(defaultKey).validateNotification(notification);
        }
        return isValid;
    }


    private void registerValidators() {
        // The specific keys are the enum constants' toString() values.
        trackableValidators.put(defaultKey, new GeneralTrackableValidator(application));
        trackableValidators.put(TrackableType.Exercise.toString(), new ExerciseTrackableValidator(application));
        trackableValidators.put(TrackableType.MeasurementTracker.toString(), new MeasurementTrackableValidator(application));
        trackableValidators.put(TrackableType.Food.toString(), new FoodTrackableValidator(application));

        notificationValidators.put(defaultKey, new GeneralNotificationValidator());
        notificationValidators.put(ICNotificationType.CommentNotification.toString(), new CommentNotificationValidator());
        notificationValidators.put(ICNotificationType.FriendPostNotification.toString(), new FriendPostNotificationValidator());
        notificationValidators.put(ICNotificationType.FriendRequestNotification.toString(), new FriendRequestNotificationValidator());
        notificationValidators.put(ICNotificationType.LikeNotification.toString(), new LikeNotificationValidator());
        notificationValidators.put(ICNotificationType.MentionNotification.toString(), new MentionNotificationValidator());
        notificationValidators.put(ICNotificationType.ChallengeNotification.toString(), new ChallengeNotificationValidator());

    }

}
