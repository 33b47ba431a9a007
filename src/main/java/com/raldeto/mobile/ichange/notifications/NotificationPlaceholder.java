/*
 * Empty class with no fields or methods, so its instances hold no state.
 */
package com.raldeto.mobile.ichange.notifications;

public class NotificationPlaceholder {
}
