/*
 * Toggles playback of the user's own recording at compareView.audioPath. It follows the same
 * start, pause and switch rules as the reference-audio click, but uses playListener and swaps
 * recordPlayButton to a pause icon.
 */
package app.phonetic.ui;

import android.view.View;

import com.galbevel.lib_phonetic.widget.PhoneticCompareView;

import app.base.AudioPlayer;
import app.res.DrawableIds;

public class CompareRecordClickListener implements View.OnClickListener {

    private final PhoneticCompareView compareView;

    public CompareRecordClickListener(PhoneticCompareView compareView) {
        this.compareView = compareView;
    }

    @Override
    public void onClick(View v) {
        // With the player idle, the recording starts and the pause icon appears straight away,
        // before any playback callback arrives.
        if (!AudioPlayer.Companion.getInstance().isPlaybackActive() && !AudioPlayer.preparing) {
            AudioPlayer.Companion.getInstance().play(compareView.audioPath, compareView.playListener, 0, 0, 1);
            compareView.recordPlayButton.setImageResource(DrawableIds.ic_icon_pause);
        } else {
            // While the player is busy, a matching currentPath means this recording is active, so
            // it is paused and its icon reset. Any other path is replaced by the recording.
            if (AudioPlayer.currentPath.equals(compareView.audioPath)) {
                AudioPlayer.Companion.getInstance().pause();
                compareView.resetPlayIcon(compareView);
            } else {
                AudioPlayer.Companion.getInstance().play(compareView.audioPath, compareView.playListener, 0, 0, 1);
                compareView.recordPlayButton.setImageResource(DrawableIds.ic_icon_pause);
            }
        }
    }
}
