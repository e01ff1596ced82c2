package com.zalnotix.vdfapi.network.cache;

/**
 * An interface that provides a single method with the intent of informing a class about responses
 * from network entities that may be cached.
 */
public interface CacheableResponseListener {
    /**
     * Called when a network response has been received that should be cached.
     *
     * @param type        the type of the object that has been received.
     * @param response    the network response object that could or should be cached
     * @param key         the cache key as declared in {@link Cacheable#key()}.
     */
    void onCacheableResponse(final Class type, Object response, final String key);
}
