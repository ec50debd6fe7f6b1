/*
 * Adapts the ExoPlayer library to the BasePlayer engine calls: source, prepare, surface, duration
 * and position go straight to the wrapped player, while this object also listens to that player's
 * callbacks and turns them into BasePlayer's preparedListener and errorListener calls. start,
 * pause, seekTo and release run BasePlayer's version first and then ExoPlayer's, so the cache side
 * sees each call before playback changes.
 */
package media.sdk.player.engine;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;

import media.player.PlayerConfig;
import media.player.engine.BasePlayer;

/**
 * Engine on the ExoPlayer library. Build it on a thread with a Looper: ExoPlayer calls back on it.
 * Playback calls also go to BasePlayer, which drives the video cache.
 */
public class ExoPlayer extends BasePlayer implements com.google.android.exoplayer2.Player.Listener {
    public final com.google.android.exoplayer2.ExoPlayer exoPlayer;
    /**
     * Guards onPrepared. ExoPlayer enters STATE_READY again after seeks and rebuffering, so
     * without this flag the listener would hear onPrepared each time.
     */
    private boolean prepared;

    public ExoPlayer(Context context, PlayerConfig config) {
        super(context, config);
        exoPlayer = new com.google.android.exoplayer2.ExoPlayer.Builder(context).build();
        exoPlayer.addListener(this);
    }

    @Override
    public void setDataSource(Context context, Uri source) {
        exoPlayer.setMediaItem(MediaItem.fromUri(source));
    }

    @Override
    public void prepare() {
        // Cleared before every prepare so that each new prepare reports onPrepared once more.
        prepared = false;
        exoPlayer.prepare();
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        PreparedListener l = preparedListener;
        // Only the first READY after a prepare counts. If no listener is set, the flag stays false
        // and a later READY can still report.
        if (playbackState == com.google.android.exoplayer2.Player.STATE_READY && !prepared && l != null) {
            prepared = true;
            l.onPrepared(this);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        ErrorListener l = errorListener;
        if (l != null) {
            // Passes ExoPlayer's own PlaybackException code and message as the engine's error code
            // and text.
            l.onError(this, error.errorCode, error.getMessage());
        }
    }

    @Override
    public void start() {
        super.start();
        exoPlayer.play();
    }

    @Override
    public void pause() {
        super.pause();
        exoPlayer.pause();
    }

    @Override
    public void seekTo(long seekPosition) {
        super.seekTo(seekPosition);
        exoPlayer.seekTo(seekPosition);
    }

    @Override
    public void stop() {
        exoPlayer.stop();
    }

    @Override
    public void release() {
        super.release();
        exoPlayer.release();
    }

    @Override
    public void setSurface(Surface surface) {
        exoPlayer.setVideoSurface(surface);
    }

    @Override
    public long getDuration() {
        return exoPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer.getCurrentPosition();
    }
}
