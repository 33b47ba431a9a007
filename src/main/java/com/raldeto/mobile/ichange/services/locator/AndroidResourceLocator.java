/*
 * Holds a single process-wide wrapper around an Android Context and resolves string resources
 * through it. init must run once before get. A second init throws until release clears the
 * instance, and calling get or release before init also throws.
 */
package com.raldeto.mobile.ichange.services.locator;

import android.content.Context;

/**
 * This wraps an android context for string lookups.
 */
public class AndroidResourceLocator implements ResourceLocator {
	
	private static AndroidResourceLocator instance;
	
	private final Context context;
	
	private AndroidResourceLocator(Context context) {
		super();
		
		this.context = context;
	}
	
	public static ResourceLocator init(Context context) {
		if (instance != null) {
			throw new RuntimeException("Resource Locator already initialized");
		}
		
		instance = new AndroidResourceLocator(context);
		
		return instance;
	}
	
	public static AndroidResourceLocator get() {
		if (instance == null) {
			throw new RuntimeException("Resource Locator not initialized");
		}
		
		return instance;
	}
	
	public static void release() {
		if (instance == null) {
			throw new RuntimeException("Resource Locator was never initialized");
		}
		
		instance = null;
	}
	
	public String getString(int resId) {
		return context.getString(resId);
	}
	
	public String getFormattedString(int resId, Object... args) {
		// The varargs are passed to Context.getString as format arguments, e.g. a resource "%1$d
		// items" with 3 gives "3 items".
		return context.getString(resId, args);
	}
	
	/**
	 * Used to return resource string localization.
	 */
	public String getText(final int key) {
		return context.getString(key);
	}
}
