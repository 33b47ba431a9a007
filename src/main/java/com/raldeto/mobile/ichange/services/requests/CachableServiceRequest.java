package com.raldeto.mobile.ichange.services.requests;

public interface CachableServiceRequest {

    /**
     * Whether the response may be stored in the cache.
     */
    boolean isCachable();

    String getCacheKey();

    /**
     * A non-null value returned from this method would define
     * a seed used to generate a unique key for caching.
     */
    String getCacheKeySeed();
}
