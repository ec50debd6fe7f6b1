/*
 * Binds three image buttons to the shared AudioPlayer and AudioRecorder singletons. Taps start,
 * pause or stop them, and each state callback from the player or recorder comes back to
 * updateIcons. updateIcons reads the singletons' current path and state to redraw all three icons.
 * The view keeps no playing state of its own; it compares the shared current path with its own
 * audioUrl and recordPath. recordPath has to be set before the record button is tapped, because
 * the click handler calls equals on it.
 */
package com.galbevel.lib_phonetic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galbevel.lib_phonetic.R;

import java.io.File;

import app.base.AudioPlayer;
import app.base.AudioRecorder;

/**
 * Three buttons: play the sample (audioUrl), record the user to recordPath, play that recording
 * back (enabled once the file exists). Each play button toggles: a second tap pauses.
 */
public class PlayAndRecordView extends FrameLayout implements AudioPlayer.PlaybackListener, AudioRecorder.RecorderListener {
    public String audioUrl;
    public String recordPath;
    public ImageView playView;
    public ImageView recordView;
    public ImageView recordPlayView;

    public PlayAndRecordView(Context context) {
        this(context, null);
    }

    public PlayAndRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the layout is inflated into this FrameLayout, so view is this and
        // findViewById searches the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_play_and_record, this, true);
        playView = view.findViewById(R.id.par_iv_play);
        recordView = view.findViewById(R.id.par_iv_record);
        recordPlayView = view.findViewById(R.id.par_iv_record_play);
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(audioUrl, 1);
            }
        });
        recordPlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(recordPath, 0);
            }
        });
        recordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioRecorder recorder = AudioRecorder.getInstance();
                // Stops only when the recorder is busy with this view's path; otherwise it starts
                // recording to recordPath with this view as listener.
                if (recorder.recording && recordPath.equals(recorder.outputPath)) {
                    recorder.stop();
                } else {
                    recorder.start(getContext(), recordPath, PlayAndRecordView.this);
                    // Refreshes at once so the record icon shows pause as soon as recording
                    // begins.
                    updateIcons();
                }
            }
        });
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
        // Refreshes so the replay button is enabled, and drawn at full opacity, only when a file
        // already exists at the new path.
        updateIcons();
    }

    private void toggle(String path, int type) {
        AudioPlayer player = AudioPlayer.getInstance();
        // Pauses only when playback is active on this same path; a tap while another path plays,
        // or while nothing plays, calls play for this path, with type 1 for the sample and 0 for
        // the recording.
        if (player.isPlaybackActive() && path.equals(AudioPlayer.currentPath)) {
            player.pause();
        } else {
            player.play(path, this, type, 0, 0);
        }
        updateIcons();
    }

    public final void updateIcons() {
        boolean recording = AudioRecorder.getInstance().recording && recordPath != null && recordPath.equals(AudioRecorder.getInstance().outputPath);
        recordView.setImageResource(recording ? R.drawable.audio_record_pause : R.drawable.ic_icon_audio_record);
        // AudioPlayer.preparing counts as active, so the pause icon can show before
        // isPlaybackActive turns true.
        boolean active = AudioPlayer.getInstance().isPlaybackActive() || AudioPlayer.preparing;
        playView.setImageResource(active && audioUrl != null && audioUrl.equals(AudioPlayer.currentPath) ? R.drawable.ic_icon_pause : R.drawable.ic_playing3);
        // Example: when recordPath has no file, recorded is false, so replay is disabled and drawn
        // at 0.38 alpha. After a recording is saved there, onSaved runs this again and restores
        // 1.0.
        boolean recorded = recordPath != null && new File(recordPath).exists();
        recordPlayView.setEnabled(recorded);
        recordPlayView.setAlpha(recorded ? 1.0f : 0.38f);
        // The replay button shows pause only when all three hold: the player is active or
        // preparing, a recording is on disk, and the player's current path equals recordPath.
        recordPlayView.setImageResource(active && recorded && recordPath.equals(AudioPlayer.currentPath) ? R.drawable.ic_icon_pause : R.drawable.ic_icon_play);
    }

    @Override
    public void onStart() {
        updateIcons();
    }

    @Override
    public void onStop() {
        updateIcons();
    }

    /**
     * Progress, position and amplitude callbacks are ignored, so the icons change only on state
     * transitions.
     */
    @Override
    public void onProgress(int progress, long total) {
    }

    @Override
    public void onPosition(int position) {
    }

    @Override
    public void onComplete() {
        updateIcons();
    }

    @Override
    public void onPrepared() {
        updateIcons();
    }

    @Override
    public void onError() {
        updateIcons();
    }

    @Override
    public void onAmplitude(double amplitude, long time) {
    }

    @Override
    public void onSaved(String path) {
        updateIcons();
    }

    @Override
    public void onRecordError(int err) {
        updateIcons();
    }
}
