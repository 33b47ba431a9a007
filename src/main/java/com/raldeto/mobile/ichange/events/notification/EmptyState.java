/*
 * Class with no fields or methods; instances carry only their type.
 */
package com.raldeto.mobile.ichange.events.notification;

public class EmptyState {
}
