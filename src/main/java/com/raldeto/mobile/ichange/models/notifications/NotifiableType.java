package com.raldeto.mobile.ichange.models.notifications;

/**
 * Models a simple set of types of notification.
 *
 */
public enum NotifiableType {
	/**
	 * Kinds of item a notification can refer to.
	 */
	Food,
	Water,
	Exercise,
	StatusUpdate,
	FriendPost,
	MeasurementTracker,
	NutritionClubCheckin,
	Comment,
	Friend,
    ChallengeParticipation,
    ChallengeCoach
}
