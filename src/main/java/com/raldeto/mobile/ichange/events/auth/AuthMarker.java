/*
 * An empty class with no fields or methods, so an instance carries nothing but its type.
 */
package com.raldeto.mobile.ichange.events.auth;

public class AuthMarker {}
