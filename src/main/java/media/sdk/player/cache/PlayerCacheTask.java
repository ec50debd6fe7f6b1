package media.sdk.player.cache;

import media.cache.proxy.ProxyServer;
import media.cache.proxy.listener.CacheListener;
import media.cache.proxy.model.ProxyRequest;
import media.cache.proxy.task.ProxyCacheTask;
import media.player.Player;
import media.player.engine.BasePlayer;

import java.lang.ref.WeakReference;

/**
 * Ties one player to the video cache: listener turns the cache events of its url into calls on
 * the player's stateListener, and changeMode pauses the url's cache task for the player.
 */
public class PlayerCacheTask {
    /** Turned off when the url cannot be cached; the player then plays the source url. */
    public boolean enabled = true;
    public WeakReference<BasePlayer> playerRef;
    /** 0 while the cache task runs, else the reason it was paused (2 = player paused). */
    public int mode;
    public String url;
    public ProxyRequest request;
    public boolean finished;
    private boolean sourceSet;

    public final CacheListener listener = new CacheListener() {
        @Override
        public void onCacheForbidden(ProxyRequest request) {
            enabled = false;
            Player.StateListener l = stateListener();
            if (l != null) {
                l.onUrlChanged(playerRef.get(), request.url);
            }
        }

        @Override
        public void onCacheReady(ProxyRequest request, String proxyUrl) {
            Player.StateListener l = stateListener();
            if (l != null && !sourceSet) {
                sourceSet = true;
                l.onSourceSet(playerRef.get(), proxyUrl);
            }
        }

        @Override
        public void onCacheProgress(ProxyRequest request, int percent, long cachedSize) {
            Player.StateListener l = stateListener();
            if (l != null) {
                l.onProgress(playerRef.get(), percent, cachedSize);
            }
        }

        @Override
        public void onCacheFinished(ProxyRequest request) {
            finished = true;
            Player.StateListener l = stateListener();
            if (l != null) {
                l.onStart(playerRef.get());
            }
        }
    };

    public PlayerCacheTask(BasePlayer player) {
        playerRef = new WeakReference<>(player);
    }

    private Player.StateListener stateListener() {
        BasePlayer player = playerRef.get();
        return player == null ? null : player.stateListener;
    }

    /** Pauses the cache task of the request for the given reason, unless it has finished. */
    public void changeMode(int reason) {
        if (finished) {
            return;
        }
        mode = reason;
        ProxyCacheTask task = request == null ? null : ProxyServer.getInstance().tasks.get(request.url);
        if (task != null) {
            task.pause();
        }
    }

    /** True once the cache task has been paused, so that start can resume it. */
    public boolean isPaused() {
        return mode != 0;
    }
}
