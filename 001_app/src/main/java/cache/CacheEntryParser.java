package cache;

import common.ResourceProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for {@link CacheEntry} instances.
 */
public interface CacheEntryParser {

    /**
     * Parses the specified content and manifest to create a corresponding {@linkplain CacheEntry}.
     *
     * @param resources the resources
     * @param manifest the manifest
     * @return the resulting cache entry
     * @throws JSONException if there was a problem during the parsing of the specified content and manifest
     */
    CacheEntry parse(ResourceProvider resources, JSONObject manifest) throws JSONException;
}
