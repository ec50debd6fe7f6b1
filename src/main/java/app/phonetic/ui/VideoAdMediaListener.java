/*
 * Media callbacks for a native video ad in a CustomVideoView. Loading sets state 8. Starting sets
 * state 9, shows adContainer, hides ttContainer and starts a five-second countdown on skipText
 * that then becomes a close button. Closing or completing the ad sets adShown and prepares the
 * view's own video. A video error falls back through prepareVideoFor.
 */
package app.phonetic.ui;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import com.galbevel.lib_phonetic.widget.CustomVideoView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

public class VideoAdMediaListener implements NativeADMediaListener {

    private final CustomVideoView videoView;

    public VideoAdMediaListener(CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoInit() {
        Log.e("customvideoview", "videoinit");
    }

    @Override
    public void onVideoLoading() {
        // State 8 is the same value the play click sets while an express ad loads.
        CustomVideoView.setStateFor(videoView, 8);
        Log.e("customvideoview", "videoloading");

    }

    @Override
    public void onVideoReady() {
        Log.e("customvideoview", "videoready");
    }

    @Override
    public void onVideoLoaded(int videoDuration) {
        Log.e("customvideoview", "videoloaded" + videoDuration);
    }

    @Override
    public void onVideoStart() {
        Log.e("customvideoview", "videostart");
        videoView.adContainer.setVisibility(View.VISIBLE);
        // ttContainer is the container the express-ad listener fills; it is hidden so that only
        // this ad's container shows.
        videoView.ttContainer.setVisibility(View.GONE);
        videoView.setState(9);
        // Because of the null check, a second start cannot create another timer. The field is
        // cleared in onFinish, so a later start can run a new countdown.
        if (videoView.countDownTimer == null) {
            // millisUntilFinished / 1000 truncates, so 4999 ms shows " 4s".
            videoView.countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    videoView.skipText.setText(new StringBuilder(" ").append(millisUntilFinished / 1000).append("s").toString());
                    videoView.skipText.setVisibility(View.VISIBLE);
                    // The click listener is cleared on each tick, so skipText cannot be clicked
                    // until the countdown ends.
                    videoView.skipText.setOnClickListener(null);
                }

                @Override
                public void onFinish() {
                    // The field is cleared first, so it no longer points at a finished timer.
                    videoView.countDownTimer = null;
                    videoView.skipText.setText("关闭");
                    videoView.skipText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // adShown is set before preparing, so the play click's state-1 ad
                            // check will not load another ad for this view.
                            videoView.adShown = true;
                            videoView.prepareVideo();
                        }
                    });
                }
            };
            videoView.countDownTimer.start();
        }
    }

    @Override
    public void onVideoPause() {
        Log.e("customvideoview", "videopause");
    }

    @Override
    public void onVideoCompleted() {
        Log.e("customvideoview", "videocompleted");
        // Completion takes the same path as the close button, and also hides adContainer.
        videoView.adShown = true;
        videoView.adContainer.setVisibility(View.GONE);
        videoView.prepareVideo();
    }

    @Override
    public void onVideoError(AdError error) {
        Log.e("customvideoview", error.getErrorMsg() + " videoerror " + error.getErrorCode());
        CustomVideoView.prepareVideoFor(videoView);
    }

    @Override
    public void onVideoClicked() {
        Log.e("customvideoview", "VIDEOCLICKED");
    }

    @Override
    public void onVideoResume() {
        Log.e("customvideoview", "videoresume");
    }

    @Override
    public void onVideoStop() {
        Log.e("customvideoview", "videostop");
    }
}
