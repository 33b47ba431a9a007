/*
 * An empty class with no members; an instance carries nothing but its type.
 */
package com.raldeto.mobile.ichange.events.timer;

public class PushNoop {}
