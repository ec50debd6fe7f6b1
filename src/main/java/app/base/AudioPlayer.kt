/*
 * Plays one audio source at a time through a MediaPlayer held in the companion object, and reports
 * start, progress, stop, completion and errors to a single PlaybackListener. play either resumes
 * the source that is already prepared, or releases the player, builds a new one and calls
 * loadSource. loadSource sets the data source, requests audio focus and prepares asynchronously.
 * onPrepared starts playback and runs a 20 ms timer whose ticks pass through a main-thread Handler
 * to report progress. Losing audio focus, calling stop or hitting an error clears the listener or
 * the prepared state, so a later play loads the source again.
 */
package app.base

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.reward.RewardAdDialog
import app.util.AppHolder
import java.util.Timer
import java.util.TimerTask

/**
 * 播放器
 *
 */
class AudioPlayer private constructor() : MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    var listener: PlaybackListener? = null
    /**
     * Start position in milliseconds; the progress handler also seeks forward again whenever
     * playback is found before it.
     */
    private var seekPosition: Int = 0
    /**
     * True only after onPrepared has run for currentPath, which lets play resume without
     * reloading; it is cleared by loadSource, by pause when nothing is playing, and by onError.
     */
    private var prepared: Boolean = false

    var progressTimer: Timer? = null
    var progressTask: TimerTask? = null

    /** 应用锁定时间 */
    private var lockTime: Long by PreferenceDelegate("app_lock_time",0L)

    /**
     * Creates a fresh MediaPlayer in the shared companion field; the prepared listener is attached
     * later in loadSource, just before prepareAsync.
     */
    fun initPlayer() {
        player = MediaPlayer()
        player!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
        player!!.setOnCompletionListener(this)
        player!!.setOnErrorListener(this)
    }


    fun getCurrentPath() = currentPath
    fun isPreparing() = preparing

    fun isPlaybackActive(): Boolean {
        return player != null && player!!.isPlaying && !paused
    }

    fun pause() {
        try {
            if (player != null && player!!.isPlaying) {
                paused = true
                player!!.pause()
            } else {
                // When nothing is playing, the flags are cleared and the player is stopped rather
                // than paused, so the next play of the same path loads it again.
                paused = false
                preparing = false
                prepared = false
                player!!.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure here, including player being null, discards the player and builds a new
            // one.
            player = null
            initPlayer()
        }

    }


    fun stop() {
        preparing = false
        (AppHolder.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(focusListener)
        try {
            try {
                if (player != null && player!!.isPlaying) {
                    player!!.stop()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } finally {
            // This block runs even if stopping fails: the old listener gets onStop before it is
            // dropped, the progress timer ends, and currentPath is emptied so the next play loads
            // its source again.
            if (listener != null)
                listener!!.onStop()
            if (progressTimer != null) {
                progressTimer!!.cancel()
                progressTimer = null
            }
            currentPath = ""
            listener = null
        }
    }

    /**
     * The listener hears onStop and then onComplete; the timer keeps ticking, but the handler only
     * reports while the player is playing.
     */
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        if (listener != null)
            listener!!.onStop()
        if (listener != null)
            listener!!.onComplete()
    }

    /**
     * Returning true tells MediaPlayer the error was handled, so onCompletion is not called
     * afterwards.
     */
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        paused = false
        preparing = false
        if(listener!=null)
            this.listener!!.onError()
        if (mediaPlayer != null && (mediaPlayer.isPlaying || mediaPlayer.isLooping)) {
            try {
                mediaPlayer.stop()
            } catch (e1: Exception) {
            }

        }
        try {
            // preparing is already false at this point, so the shared player is stopped only if it
            // is still playing; failures are ignored.
            if (!player!!.isPlaying && !preparing) {

            } else {
                try {
                    if (!player!!.isPlaying) {
                        if (player!!.isLooping) {
                            player!!.stop()
                        }
                    } else {
                        player!!.stop()
                    }
                } catch (e1: Exception) {
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

        prepared = false
        if (listener != null)
            listener!!.onStop()
        return true
    }

    override fun onPrepared(mediaPlayer: MediaPlayer) {

        // A preparation that finishes after stop or an error has cleared preparing is ignored, so
        // a stale source never starts.
        if (!preparing)
            return

        prepared = true
        preparing = false
        if (progressTimer != null) {
            progressTimer!!.cancel()
            progressTimer = null
        }

        // Playback starts first and then seeks; the progress handler repeats the seek if the
        // position is still short of seekPosition.
        player!!.start()
        player!!.seekTo(seekPosition)
        if (listener != null) {
            listener!!.onStart()
        }

        // The timer thread ticks every 20 ms from time zero; each message moves the work to the
        // main looper, where the listener is called.
        progressTimer = Timer()//进度变化线程
        progressTask = object : TimerTask() {
            override fun run() {
                handler.sendEmptyMessage(MSG_PROGRESS)
            }
        }
        progressTimer!!.schedule(progressTask, 0, 20)
        if(listener!=null)
            listener!!.onPrepared()
    }

    fun play(filePath: String, listener: PlaybackListener?, type: Int = 0, seekPosition: Int = 0, duration: Int = 0) {
        // Ad gate: when a top activity exists, show_ad is 1 and lockTime has already passed, a
        // reward dialog is shown and nothing plays.
        if(AppHolder.splashAdSetting != null && AppHolder.splashAdSetting!!.show_ad == 1 && lockTime < System.currentTimeMillis() && AppManager.getInstance().getTopActivity()!= null){
            val dialog = RewardAdDialog(AppManager.getInstance().getTopActivity()!!)
            dialog.showDialog()
            return
        }
        try{
            AudioRecorder.getInstance().stop()
            AppHolder.context.sendBroadcast(Intent().setAction("stop_video"))


            paused = false
            this.seekPosition = seekPosition

            // Same path and already prepared: the existing player is resumed with only the
            // listener swapped in. For example, play(p) after pause() on p seeks to the default
            // seekPosition of 0 and restarts from the beginning.
            if (filePath == currentPath && prepared) {
                this.listener = listener
                player!!.start()
                player!!.seekTo(seekPosition)
                if (this.listener != null) {
                    this.listener!!.onStart()
                }
            } else {
                // The old listener receives onStop only when a different listener takes over a
                // non-empty path; either way, the player is then released and recreated.
                if (this.listener != null && this.listener !== listener && !TextUtils.isEmpty(currentPath)) {
                    stop() //停止当前
                }
                try {
                    if(player != null)
                        player!!.release()
                } catch (e1: Exception) {
                }

                player = null
                initPlayer()

                this.listener = listener
                loadSource(filePath, type, duration)
            }
        }catch (e1: Exception){
            e1.printStackTrace()
        }


    }


    /**
     * type 1 treats path as a Uri, type 2 as an asset file name, and any other value as a plain
     * path handed to setDataSource.
     */
    fun loadSource(path: String, type: Int, duration: Int) {
        prepared = false
        try {
            // currentPath is null only before the first load; after that the player is reset
            // before each new source, and a failed reset rebuilds the player.
            if (currentPath != null) {
                player!!.reset()
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
            player = null
            initPlayer()
        }

        currentPath = path

        // A failure while setting the source is only logged, so no preparation starts and nothing
        // plays.
        try {

            if (type == 1) {
                val uri = Uri.parse(path)
                player!!.setDataSource(AppHolder.context, uri)
            } else if (type == 2) {
                val afd = AppHolder.context.getAssets().openFd(currentPath!!)
                player!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                afd.close()
            } else {
                player!!.setDataSource(path)
            }

            (AppHolder.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)

            player!!.setOnPreparedListener(this)
            // preparing is set before prepareAsync so that onPrepared accepts the result.
            preparing = true
            player!!.prepareAsync()

        } catch (e1: Exception) {
            e1.printStackTrace()
        }

    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PROGRESS   //更新进度
                -> if (listener != null && player != null) {
                    if (player!!.isPlaying) {
                        val current = player!!.currentPosition
                        if (current < seekPosition) {
                            player?.seekTo(seekPosition)
                        }
                        val total = (player!!.duration)

                        // Progress is given in thousandths of the duration: 30000 ms into 120000
                        // ms gives 250.
                        val progress = current * 1.0 / total * 1000

                        if (listener != null) {
                            listener!!.onProgress(progress.toInt(), total.toLong())
                            listener!!.onPosition(player!!.currentPosition)
                        }
                    }

                }
            }
        }
    }

    /**
     * Focus changes are posted to the main looper; a permanent or transient loss stops playback
     * completely, and other changes are ignored.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        handler.post(object : Runnable {
            override fun run() {
                when (focusChange) {
                    AudioManager.AUDIOFOCUS_LOSS -> stop()
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> stop()
                }
            }
        })
    }

    /**
     * This block runs after the property initializers above it, so handler and focusListener
     * already exist when the player is built.
     */
    init {
        initPlayer()
    }


    /**
     * onProgress receives thousandths of the duration together with the total in milliseconds, and
     * onPosition receives the current position in milliseconds.
     */
    interface PlaybackListener {
        fun onStart()

        fun onStop()

        fun onProgress(progress: Int, total: Long)

        fun onPosition(position: Int)

        fun onComplete()

        fun onPrepared()

        fun onError()
    }

    /**
     * The player, currentPath and the flags live here, shared by the single instance and readable
     * from other code.
     */
    companion object {
        private var instance: AudioPlayer? = null
        @JvmField
        var player: MediaPlayer? = null
        @JvmField
        var currentPath: String? = null
        @JvmField
        var preparing: Boolean = false
        var paused: Boolean = false

        private val MSG_PROGRESS = 8888

        @JvmStatic
        @Synchronized
        fun getInstance(): AudioPlayer {
            if (instance == null) {
                instance = AudioPlayer()
            }
            return instance!!
        }
    }


}
