package cache;

import org.json.JSONObject;

/**
 * Serializer for cache entries.
 */
public interface CacheEntrySerializer {

    /**
     * Serializes the given entry into a JSON object.
     *
     * @param entry the entry to be serialized
     *
     * @return the resulting JSON object
     */
    JSONObject serialize(CacheEntryData entry);
}
