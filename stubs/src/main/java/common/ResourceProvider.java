package common;

/** Stand-in for the settings-cache library, which no registry serves: where a CacheEntryParser reads resources from. The app calls nothing on it. */
public interface ResourceProvider {
}
