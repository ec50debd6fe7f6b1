package shared.media.cache;

import android.content.Context;

import java.io.File;

/**
 * Settings of the video cache: folder, size limit, connection timeouts of the downloads, how long
 * the local proxy waits for bytes not yet downloaded, and the proxy's port (the port it really
 * listens on, once LocalProxy is up). The three flags, the two sizes and the count that the
 * caller also passes are not used by this cache.
 */
public class CacheConfig {
    private final Context context;
    public final File root;
    public final long maxCacheSize;
    public final int connectTimeout;
    public final int readTimeout;
    public final int waitTimeout;
    public volatile int port;

    public CacheConfig(Context context, File root, long maxCacheSize, int connectTimeout, int readTimeout, int waitTimeout,
                       boolean flag1, boolean flag2, int port, boolean flag3, long size1, long size2, int count) {
        this.context = context;
        this.root = root;
        this.maxCacheSize = maxCacheSize;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.waitTimeout = waitTimeout;
        this.port = port;
    }

    public Context getContext() {
        return context;
    }
}
