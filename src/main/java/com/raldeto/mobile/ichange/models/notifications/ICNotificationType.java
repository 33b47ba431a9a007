/*
 * Enumerates six notification kinds, such as comments, likes, mentions and challenges.
 */
package com.raldeto.mobile.ichange.models.notifications;

public enum ICNotificationType {
	FriendRequestNotification,
	CommentNotification,
	LikeNotification,
	FriendPostNotification,
	MentionNotification,
	ChallengeNotification
}
