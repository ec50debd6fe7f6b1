/*
 * Builds the engine matching the requested PlayerType and forwards url and duration calls to it.
 * With caching on, setting a url also points the engine's cache task at that url and registers the
 * task's listener with the shared ProxyServer.
 */
package media.player;

import android.content.Context;
import android.util.Log;

import media.cache.proxy.ProxyServer;
import media.sdk.player.cache.PlayerCacheTask;
import media.player.engine.BasePlayer;
import media.sdk.player.engine.ExoPlayer;
import media.player.engine.NativePlayer;

public class PlayerWrapper implements Player {
    public BasePlayer player;

    public PlayerWrapper(final Context context, final PlayerType playerType, final PlayerConfig config) {
        if (playerType == PlayerType.MEDIA_PLAYER) {
            player = new NativePlayer(context, config);
        } else if (playerType == PlayerType.EXO_PLAYER) {
            player = new ExoPlayer(context, config);
        } else if (playerType == PlayerType.IJK_PLAYER) {
            // No engine is created for the IJK player; player stays null
        }
    }

    public void setUrl(String url) {
        player.url = url;
        // proxyTask only exists when the config enabled caching, so both checks are needed before
        // registering. The listener is keyed by the new url, which BasePlayer.seekTo later uses to
        // find the server task.
        if (player.cacheEnabled) {
            PlayerCacheTask playerCacheTask = player.proxyTask;
            if (playerCacheTask != null) {
                playerCacheTask.url = url;
                Log.w("MediaSDK", "jdoe setCacheListener");
                ProxyServer.getInstance().registerListener(url, playerCacheTask.listener);
            }
        }
    }

    public long getDuration() {
        return player.getDuration();
    }
}
