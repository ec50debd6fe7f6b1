/*
 * Pause-button handler. It hides the pause overlay, cancels the overlay's pending auto-hide task,
 * pauses the player and sets state 7, which the play click resumes from.
 */
package app.phonetic.ui;

import android.view.View;

import com.galbevel.lib_phonetic.widget.CustomVideoView;

public class VideoControlClickListener implements View.OnClickListener {

    private final CustomVideoView videoView;

    public VideoControlClickListener(CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        videoView.pauseLayout.setVisibility(View.GONE);
        videoView.removeCallbacks(videoView.hideTask);
        videoView.playerWrapper.player.pause();
        videoView.setState(7);
    }
}
