package cache;

/**
 * Immutable value holder: every field is final and set once in the constructor, so an entry never
 * changes after creation. Note that the constructor takes cacheControl and validity before
 * statusCode and version, which differs from the field declaration order.
 */
public final class CacheEntry {

    /** The timestamp of this entry. */
    public final long timestamp;

    /** The key of this entry. */
    public final CacheKey key;

    /** The data of this cache entry. */
    public final CachePayload payload;

    /** The metadata of this cache entry. */
    public final CacheMetadata metadata;

    /** The headers of this cache entry. */
    public final CacheHeaders headers;

    /** The status code of this cache entry. */
    public final int statusCode;

    /** The version of this cache entry. */
    public final int version;

    /** The cache control of this cache entry. */
    public final CacheControl cacheControl;

    /** The validity of this cache entry. */
    public final CacheValidity validity;

    /** Creates a new cache entry. */
    public CacheEntry(long timestamp, CacheKey key, CachePayload payload, CacheMetadata metadata, CacheHeaders headers, CacheControl cacheControl, CacheValidity validity, int statusCode, int version) {
        super();
        this.timestamp = timestamp;
        this.key = key;
        this.payload = payload;
        this.metadata = metadata;
        this.headers = headers;
        this.statusCode = statusCode;
        this.version = version;
        this.cacheControl = cacheControl;
        this.validity = validity;
    }

}
