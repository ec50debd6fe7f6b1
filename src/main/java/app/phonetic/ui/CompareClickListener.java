/*
 * Toggles playback of the reference audio for the entry shown in a PhoneticCompareView. It uses
 * the shared AudioPlayer singleton and its static preparing and currentPath fields to choose
 * between starting, pausing and switching tracks.
 */
package app.phonetic.ui;

import android.view.View;

import com.galbevel.lib_phonetic.widget.PhoneticCompareView;

import app.base.AudioPlayer;
import app.common.util.PhoneticUtils;

public class CompareClickListener implements View.OnClickListener {

    private final PhoneticCompareView compareView;

    public CompareClickListener(PhoneticCompareView compareView) {
        this.compareView = compareView;
    }

    @Override
    public void onClick(View v) {
        // When nothing is playing or preparing, the entry's audio URL starts with the view's
        // recordListener, and the play animation starts at once.
        if (!(AudioPlayer.Companion.getInstance().isPlaybackActive()) && !AudioPlayer.preparing) {
            AudioPlayer.Companion.getInstance().play(PhoneticUtils.getAudioUrl(compareView.entry.getId()), compareView.recordListener, 1, 0, 1);
            compareView.updatePlayAnimation(compareView);
        } else if (AudioPlayer.currentPath.equals(PhoneticUtils.getAudioUrl(compareView.entry.getId()))) {
            // Reached only while something plays or prepares. If that is this entry's URL, the
            // click pauses it; any other track is replaced by this entry.
            AudioPlayer.Companion.getInstance().pause();
            compareView.showPlayingIcon(compareView);
        } else {
            AudioPlayer.Companion.getInstance().play(PhoneticUtils.getAudioUrl(compareView.entry.getId()), compareView.recordListener, 1, 0, 1);
            compareView.updatePlayAnimation(compareView);
        }
    }
}
