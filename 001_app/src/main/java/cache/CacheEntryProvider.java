package cache;

/**
 * A provider of {@link CacheEntry} instances.
 */
public interface CacheEntryProvider {

    /**
     * Retrieves the entry.
     * @return the entry
     */
    CacheEntry getEntry();

    /**
     * Retrieves the entry according to the specified policy.
     * @param policy the policy for entry lookup
     * @return the entry
     */
    CacheEntry getEntry(CachePolicy policy);
}
