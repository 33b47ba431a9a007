package com.octo.android.robospice.cache;

/**
 * Stands in for RoboSpice's cache.DataClassHandler (no RoboSpice jar is available): the one
 * member the project's ContentManager and ContentManagerFactory implement.
 */
public interface DataClassHandler {

    /**
     * Whether this handler deals with objects of the given class.
     */
    boolean canHandleClass(Class<?> clazz);
}
