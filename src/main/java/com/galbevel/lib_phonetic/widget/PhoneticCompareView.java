/*
 * Shows one phonetic entry's title in square brackets in an asset typeface, with a play button, a
 * record button and a button that plays back the recording. bindEntry stores the entry, derives
 * the recording path from its id and chooses button backgrounds by compareMode. togglePlay starts
 * or stops recording to that path with this view as the recorder listener. The recorder callbacks
 * reset the record button and text, then check again whether recordPlayButton may be enabled.
 */
package com.galbevel.lib_phonetic.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galbevel.lib_net.entity.phonetic.PhoneticEntity;

import app.res.DrawableIds;
import app.res.R;
import app.phonetic.ui.CompareClickListener;
import app.phonetic.ui.CompareRecordClickListener;
import app.phonetic.ui.CompareResetListener;
import app.phonetic.ui.CompareStateListener;
import app.phonetic.ui.PermissionClickListener;
import app.base.AudioPlayer;
import app.base.AudioRecorder;
import app.util.AppHolder;
import app.common.util.PhoneticUtils;

public class PhoneticCompareView extends FrameLayout implements AudioRecorder.RecorderListener {

    public PhoneticEntity entry;
    public TextView contentText;
    public TextView recordText;
    public ImageView playButton;
    public ImageView recordButton;
    public ImageView recordPlayButton;
    public ImageView recordPlayBg;
    public String audioPath;
    public AudioPlayer.PlaybackListener recordListener;
    public AudioPlayer.PlaybackListener playListener;
    /**
     * 0 selects gray button backgrounds; any other value selects white buttons and a gray
     * background for the whole view.
     */
    public int compareMode = 0;

    public PhoneticCompareView(Context context) {
        this(context, null);
    }

    public PhoneticCompareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneticCompareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_phonetic_compare, this, true);
        contentText = rootView.findViewById(R.id.lpc_tv_content);
        // The typeface is created from the asset again for every instance of this view.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Kingsoft-Phonetic.ttf");
        contentText.setTypeface(typeface);
        recordText = rootView.findViewById(R.id.lpc_tv_record);
        playButton = rootView.findViewById(R.id.lpc_iv_play);
        recordButton = rootView.findViewById(R.id.lpc_iv_record);
        recordPlayButton = rootView.findViewById(R.id.lpc_iv_record_play);
        recordPlayBg = rootView.findViewById(R.id.lpc_iv_record_play_bg);
        playButton.setOnClickListener(new CompareClickListener(this));
        recordButton.setOnClickListener(new PermissionClickListener(this));
        recordPlayButton.setOnClickListener(new CompareRecordClickListener(this));
        recordListener = new CompareStateListener(this);
        playListener = new CompareResetListener(this);
    }

    /**
     * Must run before togglePlay or updateRecordPlayEnabled, because both read audioPath or entry.
     */
    public void bindEntry(PhoneticEntity entry, int compareMode) {
        this.entry = entry;
        this.compareMode = compareMode;
        // For example, a title of æ is shown as [æ].
        contentText.setText(new StringBuilder("[").append(entry.getTitle()).append("]").toString());
        this.audioPath = PhoneticUtils.getRecordPath(getContext(), entry.getId());
        if (compareMode == 0) {
            playButton.setBackgroundResource(DrawableIds.bg_compare_btn_gray);
            recordPlayBg.setBackgroundResource(DrawableIds.bg_compare_btn_gray);
        } else {
            playButton.setBackgroundResource(DrawableIds.bg_compare_btn_white);
            recordPlayBg.setBackgroundResource(DrawableIds.bg_compare_btn_white);
            // The view background is set only in this branch, so rebinding the same view with mode
            // 0 keeps the gray background.
            setBackgroundColor(getResources().getColor(R.color.public_grayBackground));
        }
        updateRecordPlayEnabled();
    }

    public static void showPlayingIcon(PhoneticCompareView view) {
        view.playButton.setImageResource(DrawableIds.ic_playing3);
    }

    /**
     * Resets the icon of the recording-playback button, not of playButton.
     */
    public static void resetPlayIcon(PhoneticCompareView view) {
        view.recordPlayButton.setImageResource(DrawableIds.ic_icon_play);
    }

    // shows a spinning loading icon while the audio is loading, otherwise the playing animation
    public static void updatePlayAnimation(PhoneticCompareView view) {
        AudioPlayer.Companion.getInstance();
        if (AudioPlayer.preparing) {
            // clearAnimation runs first in both branches, so any running spin stops before the
            // icon changes.
            view.playButton.clearAnimation();
            view.playButton.setImageResource(DrawableIds.icon_loading);
            Animation animation = AnimationUtils.loadAnimation(AppHolder.getContext(), R.anim.loading);
            animation.setInterpolator(new LinearInterpolator());
            view.playButton.startAnimation(animation);
        } else {
            view.playButton.clearAnimation();
            Glide.with(AppHolder.getContext()).load(Integer.valueOf(DrawableIds.playing)).into(view.playButton);
        }
    }

    /**
     * Stops only when the recorder is busy with this view's own path, compared without case. If it
     * is recording for another path, start is called with this view's path instead. The pause icon
     * is set right away, before any recorder callback arrives.
     */
    public void togglePlay() {
        if (AudioRecorder.getInstance().recording && AudioRecorder.getInstance().outputPath.equalsIgnoreCase(audioPath)) {
            AudioRecorder.getInstance().stop();
        } else {
            AudioRecorder.getInstance().start(getContext(), audioPath, this);
            recordButton.setImageResource(DrawableIds.audio_record_pause);
        }
    }

    public final void updateRecordPlayEnabled() {
        // Enabled only when PhoneticUtils.isDownloaded holds for the bound entry id. When
        // disabled, the button has no tint and is dimmed to 0.38 alpha.
        if (PhoneticUtils.isDownloaded(getContext(), entry.getId())) {
            recordPlayButton.setEnabled(true);
            recordPlayButton.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.public_mainColor)));
            recordPlayButton.setAlpha(1.0f);
        } else {
            recordPlayButton.setEnabled(false);
            recordPlayButton.setImageTintList(null);
            recordPlayButton.setAlpha(0.38f);
        }
    }

    @Override
    public void onRecordError(int code) {
        // The error code is not inspected; every error resets the record controls in the same way.
        recordText.setText(getContext().getResources().getString(R.string.follow_up));
        recordButton.setImageResource(DrawableIds.ic_icon_audio_record);
        updateRecordPlayEnabled();
    }

    @Override
    public void onAmplitude(double amplitude, long duration) {
        // Shows whole seconds after a fixed 00:0 prefix; e.g. a duration of 3500 ms gives 00:03.
        recordText.setText(new StringBuilder("00:0").append(duration / 1000L).toString());
    }

    @Override
    public void onSaved(String path) {
        // Same reset as onRecordError, so the playback button picks up the newly saved state.
        recordText.setText(getContext().getResources().getString(R.string.follow_up));
        recordButton.setImageResource(DrawableIds.ic_icon_audio_record);
        updateRecordPlayEnabled();
    }

}
