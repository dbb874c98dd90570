package cache;

/** Stand-in for the settings-cache library, which no registry serves: the validity of a cache entry. The app only passes it along, so it holds nothing. */
public class CacheValidity {
}
