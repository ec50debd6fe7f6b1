/*
 * Plays media through Android's MediaPlayer and adds BasePlayer's cache handling to each playback
 * command. The constructor creates the MediaPlayer and registers this object for seven of its
 * callbacks; errors and preparation go to the listeners held by the base class, and the other
 * callbacks do nothing. pause, start, seekTo and release run the base cache step before the
 * MediaPlayer call, while stop skips it.
 */
package media.player.engine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;

import media.player.PlayerConfig;

import java.io.IOException;

public class NativePlayer extends BasePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener {

    public MediaPlayer mediaPlayer = null;
    public boolean released = false;
    /**
     * A static, zero-length array used only as a monitor shared by every instance.
     */
    public static byte[] LOCK = new byte[0];

    public NativePlayer(Context context, PlayerConfig config) {
        super(context, config);
        // MediaPlayer creation is serialized across all NativePlayer instances; the listener setup
        // after it is not.
        synchronized (LOCK) {
            mediaPlayer = new MediaPlayer();
        }
        context.getApplicationContext();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        uri.getPath();
        mediaPlayer.setDataSource(context, uri);
    }

    @Override
    public long getDuration() {
        // MediaPlayer reports milliseconds as an int, or -1 when no duration is known, which
        // BasePlayer.seekTo treats as too short to forward a seek.
        return mediaPlayer.getDuration();
    }

    @Override
    public void pause() {
        super.pause();
        mediaPlayer.pause();
    }

    @Override
    public void prepare() {
        // Returns at once; preparedListener hears of completion later through onPrepared.
        mediaPlayer.prepareAsync();
    }

    @Override
    public void release() {
        // The base step runs first, so the server cache task is released before the MediaPlayer.
        super.release();
        mediaPlayer.release();
    }

    @Override
    public void start() {
        super.start();
        mediaPlayer.start();
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int code, int extra) {
        // Only extra becomes the error text, so what 1 with extra -1004 reaches the listener as
        // onError(this, 1, "-1004"). Returning true tells MediaPlayer the error was handled, so it
        // does not go on to call onCompletion.
        String error = String.valueOf(extra);
        ErrorListener l = errorListener;
        if (l != null) {
            l.onError(this, code, error);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false marks info events as unhandled.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.w("MediaSDK", "preparetest:notifyOnPrepared");
        PreparedListener l = preparedListener;
        if (l != null) {
            l.onPrepared(this);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (!released) {
            try {
                // Any exception here is logged and dropped rather than passed to the caller.
                mediaPlayer.setSurface(surface);
            } catch (Exception e) {
                Log.e("MediaSDK", "setSurface failed, exception = " + e.getMessage());
            }
        }

    }

    @Override
    public void seekTo(long seekPosition) {
        super.seekTo(seekPosition);
        // MediaPlayer.seekTo takes int milliseconds, so the long position is narrowed after the
        // cache task has been told about the seek.
        mediaPlayer.seekTo((int) seekPosition);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }
}
