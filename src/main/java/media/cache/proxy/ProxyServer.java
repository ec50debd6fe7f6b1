package media.cache.proxy;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import app.network.NetworkStateReceiver;
import media.cache.proxy.listener.CacheListener;
import media.cache.proxy.model.ProxyRequest;
import media.cache.proxy.task.ProxyCacheTask;
import shared.media.cache.CacheConfig;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The video cache manager: one ProxyCacheTask per url downloads it into config.root, and the
 * listener registered for that url gets the task's events on the main thread. The cached file is
 * served by the local proxy (shared.media.cache.storage.LocalProxy) at proxyUrl(url).
 */
public class ProxyServer {
    public static final int MSG_PREPARE = 2;
    private static final ProxyServer INSTANCE = new ProxyServer();

    public final Map<String, ProxyCacheTask> tasks = new ConcurrentHashMap<>();
    public final Map<String, CacheListener> listeners = new ConcurrentHashMap<>();
    public volatile CacheConfig config;
    /**
     * Main-thread handler: MSG_PREPARE (obj = the request) marks a request that is being prepared;
     * cache events are posted to it by notifyListener.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_PREPARE) {
                Log.i("MediaSDK", "prepare url=" + ((ProxyRequest) msg.obj).url);
            }
        }
    };

    public static ProxyServer getInstance() {
        return INSTANCE;
    }

    public void registerListener(String url, CacheListener listener) {
        listeners.put(url, listener);
    }

    public void registerReceiver(Context context) {
        context.registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Starts caching request.url, or hands the listener the state of a task that already runs for
     * it. Urls other than http(s) cannot be cached. headers (may be null) go with the download.
     */
    public void startRequest(ProxyRequest request, Map<String, String> headers) {
        String scheme = Uri.parse(request.url).getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            notifyListener(request, ProxyCacheTask.FORBIDDEN, 0, 0);
            return;
        }
        ProxyCacheTask task = tasks.get(request.url);
        if (task != null && !task.failed) {
            task.resume();
            if (task.ready) {
                notifyListener(request, ProxyCacheTask.READY, 0, 0);
            }
            if (task.done) {
                notifyListener(request, ProxyCacheTask.FINISHED, 0, 0);
            }
            return;
        }
        task = new ProxyCacheTask(this, request, headers, new File(config.root, key(request.url)));
        tasks.put(request.url, task);
        task.start();
    }

    /** The running task whose file is named key, or null. */
    public ProxyCacheTask findTask(String key) {
        for (ProxyCacheTask task : tasks.values()) {
            if (task.file.getName().equals(key)) {
                return task;
            }
        }
        return null;
    }

    public String proxyUrl(String url) {
        return "http://127.0.0.1:" + config.port + "/" + key(url);
    }

    public static String key(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts one event of request.url to the listener registered for that url when it arrives. */
    public void notifyListener(final ProxyRequest request, final int event, final int percent, final long size) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CacheListener listener = listeners.get(request.url);
                if (listener == null) {
                    return;
                }
                switch (event) {
                    case ProxyCacheTask.FORBIDDEN:
                        listener.onCacheForbidden(request);
                        break;
                    case ProxyCacheTask.READY:
                        listener.onCacheReady(request, proxyUrl(request.url));
                        break;
                    case ProxyCacheTask.PROGRESS:
                        listener.onCacheProgress(request, percent, size);
                        break;
                    default:
                        listener.onCacheFinished(request);
                        break;
                }
            }
        });
    }
}
