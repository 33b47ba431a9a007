/*
 * Contract for building a message from an activity string and supplying an int icon.
 */
package com.raldeto.mobile.ichange.models.notifications;

public interface INotification {
	String getMessage(String activityString);
	int getIcon();
}
