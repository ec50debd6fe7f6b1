package media.cache.proxy.listener;

import media.cache.proxy.model.ProxyRequest;

/**
 * Cache events of one url, delivered on the main thread by ProxyServer.
 */
public interface CacheListener {
    /** The url cannot be cached; it has to be played from its source. */
    void onCacheForbidden(ProxyRequest request);

    /** The local proxy can serve the url at proxyUrl (while the download goes on). */
    void onCacheReady(ProxyRequest request, String proxyUrl);

    void onCacheProgress(ProxyRequest request, int percent, long cachedSize);

    /** The whole file is in the cache. */
    void onCacheFinished(ProxyRequest request);
}
