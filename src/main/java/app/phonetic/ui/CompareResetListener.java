package app.phonetic.ui;

import com.galbevel.lib_phonetic.widget.PhoneticCompareView;

import app.base.AudioPlayer;

/**
 * Playback callbacks for the user's recording. Every end state restores the play icon, and the
 * click listener sets the pause icon itself.
 */
public class CompareResetListener implements AudioPlayer.PlaybackListener {

    private final PhoneticCompareView compareView;

    public CompareResetListener(PhoneticCompareView compareView) {
        this.compareView = compareView;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        compareView.resetPlayIcon(compareView);
    }

    @Override
    public void onError() {
        compareView.resetPlayIcon(compareView);
    }

    @Override
    public void onComplete() {
        compareView.resetPlayIcon(compareView);
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onProgress(int progress, long duration) {
    }

    @Override
    public void onPrepared() {
    }
}
