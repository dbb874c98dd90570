package cache;

/**
 * Policy for entry lookup in the cache.
 */
public enum CachePolicy {

    /**
     * Use the cached entry.
     */
    USE_CACHE,

    /**
     * Skip the cache lookup.
     */
    SKIP_CACHE_LOOKUP,

    /**
     * Ignore the cache expiration.
     */
    IGNORE_CACHE_EXPIRATION

}
