package shared.media.cache;

/**
 * Holds the cache config for the local proxy, LocalProxy, which reads it on every request.
 */
public class CacheSettings {
    private static final CacheSettings INSTANCE = new CacheSettings();
    public volatile CacheConfig config;

    public static CacheSettings getInstance() {
        return INSTANCE;
    }
}
