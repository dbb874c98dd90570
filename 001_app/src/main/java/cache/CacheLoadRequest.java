package cache;

import kits.Kit;
import requests.RequestListener;
import requests.RequestMode;

/**
 * A {@link CacheRequest} for a cache load operation.
 */
public final class CacheLoadRequest extends CacheRequest {

    /**
     * Always uses RequestMode.DEFAULT; callers cannot choose another mode through this
     * constructor.
     */
    public CacheLoadRequest(Kit kit, String cacheKey, String url, RequestListener listener) {
        super(kit, cacheKey, url, listener, RequestMode.DEFAULT);
    }
}
