/*
 * A class with no members, so an instance conveys nothing but its type.
 */
package com.raldeto.mobile.ichange.events.friends;

public class FriendListMarker {}
