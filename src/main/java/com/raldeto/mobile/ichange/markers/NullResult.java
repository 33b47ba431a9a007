/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package com.raldeto.mobile.ichange.markers;

public class NullResult {}
