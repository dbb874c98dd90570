package cache;

/**
 * Constants of the cache.
 */
public final class CacheConstants {
    /**
     * Holds null, so any use of this constant must tolerate a null string.
     */
    public static final String placeholder = null;
}
