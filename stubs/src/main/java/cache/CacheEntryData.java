package cache;

/** Stand-in for the settings-cache library, which no registry serves: what a CacheEntrySerializer serializes. The app only passes it along, so it holds nothing. */
public class CacheEntryData {
}
