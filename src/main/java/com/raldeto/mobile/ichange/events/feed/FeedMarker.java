/*
 * A class with no fields or methods, so an instance is distinguished only by its type.
 */
package com.raldeto.mobile.ichange.events.feed;

public class FeedMarker {}
