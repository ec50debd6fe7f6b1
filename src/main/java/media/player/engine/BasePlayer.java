/*
 * A base engine holding the listeners, the url and an optional PlayerCacheTask; when caching is
 * on, it ties playback commands to the cache tasks kept by the shared ProxyServer. Its own
 * playback methods do nothing or return 0, and NativePlayer calls super for pause, start, seekTo
 * and release so the cache task follows playback. ProxyServer keeps tasks and listeners in maps
 * keyed by url: seekTo looks up by the task's url, while start and release look up by its request
 * url.
 */
package media.player.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import media.cache.proxy.ProxyServer;
import media.cache.proxy.listener.CacheListener;
import media.cache.proxy.model.ProxyRequest;
import media.cache.proxy.task.ProxyCacheTask;
import app.network.CleanupNode;
import app.network.WeakCallbackHandler;
import media.player.Player;
import media.player.PlayerConfig;
import media.sdk.player.cache.PlayerCacheTask;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

public class BasePlayer implements Player {
    /**
     * Stays false unless a non-null config turns it on.
     */
    public boolean cacheEnabled = false;
    public PlayerCacheTask proxyTask;
    public PreparedListener preparedListener;
    public ErrorListener errorListener;
    public StateListener stateListener;
    public String url;

    public BasePlayer(final Context context, PlayerConfig config) {
        Handler.Callback callback = new Handler.Callback() {

            @Override
            public boolean handleMessage(@NonNull final Message msg) {
                return true;
            }
        };

        ReentrantLock lock = new ReentrantLock();
        new CleanupNode(lock, null);
        new WeakCallbackHandler(new WeakReference<>(callback));

        if (config != null) {
            cacheEnabled = config.cacheEnabled;
        }

        // proxyTask is created only here, so each cache step below checks both cacheEnabled and a
        // non-null, enabled proxyTask.
        if (cacheEnabled) {
            proxyTask = new PlayerCacheTask(this);
        }
    }

    public void setDataSource(Context context, Uri source) throws IOException {
    }

    public void prepare() {
    }


    /**
     * The duration comes from the player held by the task's weak reference, and a duration of 0 or
     * less skips the seek. A bare BasePlayer returns 0 and so never forwards one, and a
     * MediaPlayer reporting -1 for an unknown duration is skipped too.
     */
    public void seekTo(long seekPosition) {
        if (cacheEnabled) {
            PlayerCacheTask proxyTask = this.proxyTask;
            if (proxyTask != null && proxyTask.enabled) {
                WeakReference<BasePlayer> playerRef = proxyTask.playerRef;
                if (playerRef != null && playerRef.get() != null) {
                    long duration = proxyTask.playerRef.get().getDuration();
                    if (duration > 0L) {
                        Log.i("MediaSDK", "doSeekToAction seekPosition=" + seekPosition);
                        // Sets mode to 0 before forwarding, as start does when it resumes.
                        proxyTask.mode = 0;
                        ProxyServer proxyServer = ProxyServer.getInstance();
                        String taskUrl = proxyTask.url;
                        // Looked up by proxyTask.url, which PlayerWrapper.setUrl assigns; if the
                        // server holds no task for it, only the mode change remains.
                        ProxyCacheTask cacheTask = proxyServer.tasks.get(taskUrl);
                        if (cacheTask != null) {
                            cacheTask.seekTo(seekPosition, duration);
                        }
                    }
                }
            }
        }

    }

    /**
     * Base default; the seek and cache logic treat this 0 as an unknown duration.
     */
    public long getDuration() {
        return 0;
    }


    /**
     * The only cache step on pause is switching the task to mode 2, with no lookup on the server.
     */
    public void pause() {
        if (cacheEnabled) {
            PlayerCacheTask proxyTask = this.proxyTask;
            if (proxyTask != null && proxyTask.enabled) {
                proxyTask.changeMode(2);
            }
        }

    }

    public void stop() {
    }

    public void start() {
        if (cacheEnabled) {
            PlayerCacheTask proxyTask = this.proxyTask;
            // Resumes only a task that is paused and not finished. Nothing happens if the server
            // holds no task for the request url.
            if (proxyTask != null && proxyTask.enabled && proxyTask.isPaused() && !proxyTask.finished) {
                Log.i("MediaSDK", "resumeProxyCacheTask url=" + proxyTask.url);
                proxyTask.mode = 0;
                ProxyServer proxyServer = ProxyServer.getInstance();
                ProxyRequest request = proxyTask.request;
                CacheListener listener = proxyTask.listener;
                // A null request or an empty request url skips the resume, even though the mode
                // was already reset to 0.
                if (request != null && !TextUtils.isEmpty(request.url)) {
                    String requestUrl = request.url;
                    ProxyCacheTask cacheTask = proxyServer.tasks.get(requestUrl);
                    if (cacheTask != null) {
                        cacheTask.resume();
                        // The listener is registered again under the request url after the task
                        // resumes.
                        proxyServer.registerListener(requestUrl, listener);
                    }
                }
            }
        }

    }


    /**
     * Releases the server's task for the request url, then drops its task and listener entries so
     * a later lookup for that url finds nothing. If the server holds no task, nothing is removed,
     * including a listener registered earlier.
     */
    public void release() {
        if (cacheEnabled) {
            PlayerCacheTask proxyTask = this.proxyTask;
            if (proxyTask != null && proxyTask.enabled) {
                Log.i("MediaSDK", "doReleaseAction player=" + proxyTask);
                ProxyServer proxyServer = ProxyServer.getInstance();
                ProxyRequest request = proxyTask.request;
                if (request != null && !TextUtils.isEmpty(request.url)) {
                    String requestUrl = request.url;
                    ProxyCacheTask cacheTask = proxyServer.tasks.get(requestUrl);
                    if (cacheTask != null) {
                        cacheTask.release();
                        proxyServer.tasks.remove(requestUrl);
                        if (!TextUtils.isEmpty(requestUrl)) {
                            proxyServer.listeners.remove(requestUrl);
                        }
                    }
                }
            }
        }
    }

    public void setSurface(Surface surface) {
    }

    /**
     * Base default of 0, replaced by engines that track a playback position.
     */
    public long getCurrentPosition() {
        return 0;
    }


}
