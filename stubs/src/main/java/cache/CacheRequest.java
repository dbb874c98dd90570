package cache;

import kits.Kit;
import requests.RequestListener;
import requests.RequestMode;

/** Stand-in for the settings-cache library, which no registry serves: a request, which keeps what it is made with. */
public class CacheRequest {
	public final Kit kit;
	public final String cacheKey;
	public final String url;
	public final RequestListener listener;
	public final RequestMode mode;

	public CacheRequest(Kit kit, String cacheKey, String url, RequestListener listener, RequestMode mode) {
		this.kit = kit;
		this.cacheKey = cacheKey;
		this.url = url;
		this.listener = listener;
		this.mode = mode;
	}
}
