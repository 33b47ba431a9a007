/*
 * Has no fields or methods; its type alone is the whole message.
 */
package com.raldeto.mobile.ichange.events;

public class ClearCacheSignal {}
