/*
 * Main play-button handler for a CustomVideoView. It logs a play event to analytics, then acts on
 * the view's integer state. In state 1, with interstitial ads enabled and no ad shown yet, it
 * starts loading an express ad and returns. Otherwise states 2 to 4 pause, 5 toggles the pause
 * overlay, 7 resumes, 6 restarts from zero, and any other nonzero state prepares the video.
 */
package app.phonetic.ui;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.galbevel.lib_phonetic.widget.CustomVideoView;
import com.umeng.analytics.MobclickAgent;

import app.util.AppHolder;

import java.util.HashMap;

public class VideoPlayClickListener implements View.OnClickListener {

    private final CustomVideoView videoView;

    public VideoPlayClickListener(CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "play");
        MobclickAgent.onEvent(videoView.getContext(), "videoPlay", map);
        // State 0 ignores the click, although the analytics event has already been sent.
        if (videoView.state != 0) {
            if (videoView.state == 1) {
                if (AppHolder.interstitialAdSetting != null && AppHolder.interstitialAdSetting.getShow_ad() == 1 && !videoView.adShown) {
                    Log.e("customvideoview", "toutiao ad load");
                    videoView.setState(8);
                    videoView.ttContainer.removeAllViews();
                    AdSlot.Builder builder = new AdSlot.Builder().setCodeId("YOUR_AD_CODE_ID").setSupportDeepLink(true).setAdCount(1);
                    // The width is integer arithmetic before it widens to float; for example, 1000
                    // px gives 666. Dividing by density and rounding then gives 222 dp at density
                    // 3, and the height is passed as 0.
                    float width = videoView.getWidth() * 2 / 3;
                    // 宽度从px换算为dp
                    AdSlot adSlot = builder.setExpressViewAcceptedSize((int) (width / videoView.getContext().getResources().getDisplayMetrics().density + 0.5F), 0.0F)
                            .setImageAcceptedSize(640, 320)
                            .build();
                    // The result arrives in VideoExpressAdLoadListener; the return skips the state
                    // handling below.
                    videoView.ttAdNative.loadNativeExpressAd(adSlot, new VideoExpressAdLoadListener(videoView));
                    return;
                }
            }
            if (videoView.state == 2 || videoView.state == 3 || videoView.state == 4) {
                videoView.playerWrapper.player.pause();
                videoView.setState(1);
            } else if (videoView.state == 5) {
                // In state 5, a tap toggles the overlay. Showing it schedules hideTask after 3000
                // ms, and hiding it cancels that task.
                if (videoView.pauseLayout.getVisibility() == View.VISIBLE) {
                    videoView.removeCallbacks(videoView.hideTask);
                    videoView.pauseLayout.setVisibility(View.GONE);
                } else {
                    videoView.pauseLayout.setVisibility(View.VISIBLE);
                    videoView.postDelayed(videoView.hideTask, 3000);
                }
            } else if (videoView.state == 7) {
                videoView.playerWrapper.player.start();
                videoView.setState(5);
                // Posting progressTask restarts progress updates once playback resumes.
                videoView.post(videoView.progressTask);
            } else if (videoView.state == 6) {
                // State 6 rewinds to position 0 before starting again.
                videoView.playerWrapper.player.seekTo(0);
                videoView.playerWrapper.player.start();
                videoView.setState(5);
                videoView.post(videoView.progressTask);
            } else {
                // This branch covers state 1 when no ad loads, and every state not listed above.
                videoView.prepareVideo();
            }
        }

    }
}
