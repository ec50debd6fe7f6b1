/*
 * Seek-bar listener that maps progress from 0 to 100 onto a player position, and holds off the
 * overlay's auto-hide task while the user drags.
 */
package app.phonetic.ui;

import android.widget.SeekBar;

import com.galbevel.lib_phonetic.widget.CustomVideoView;

public class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final CustomVideoView videoView;

    public VideoSeekListener(CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only user drags seek, so progress set from code does not move the player. For
            // example, a duration of 200000 at progress 25 gives 50000.
            long position = videoView.playerWrapper.getDuration() * progress / 100;
            videoView.playerWrapper.player.seekTo(position);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        videoView.removeCallbacks(videoView.hideTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // hideTask is rescheduled 3000 ms after release, the same delay the play click uses for
        // the overlay.
        videoView.postDelayed(videoView.hideTask, 3000);
    }
}
