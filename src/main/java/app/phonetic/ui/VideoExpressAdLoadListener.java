/*
 * Load callback for the express video ad requested by the play click. On success it keeps the
 * first ad, attaches video and interaction listeners, and renders it. The rendered view is placed
 * in ttContainer and state 9 is set. When the ad shows, a five-second countdown runs on skipText
 * and then turns into a close button. A load error, an empty result, a render failure, a video
 * error, completion and closing all fall back to the view's own video.
 */
package app.phonetic.ui;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galbevel.lib_phonetic.widget.CustomVideoView;

import java.util.List;

public class VideoExpressAdLoadListener implements TTAdNative.NativeExpressAdListener {

    private final CustomVideoView videoView;

    public VideoExpressAdLoadListener(CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onError(int code, String message) {
        // Any views left in adContainer are cleared, then the content video is prepared.
        videoView.adContainer.removeAllViews();
        videoView.prepareVideo();
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list is treated like a failure and goes to the else branch.
        if (ads != null && ads.size() > 0) {
            // Only the first ad is used, and the slot asks for a single ad.
            videoView.expressAd = ads.get(0);
            videoView.expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    // Video errors fall back through the static helper, the same way render
                    // failures do.
                    CustomVideoView.prepareVideoFor(videoView);
                }

                @Override
                public void onVideoAdStartPlay() {
                    // This mirrors the native-ad start with the containers swapped: ttContainer is
                    // shown, adContainer hidden, and state 9 set.
                    videoView.adContainer.setVisibility(View.GONE);
                    videoView.ttContainer.setVisibility(View.VISIBLE);
                    videoView.setState(9);
                }

                @Override
                public void onVideoAdPaused() {
                    Log.e("videotest", "videopause");
                }

                @Override
                public void onVideoAdComplete() {
                    // When the ad video completes, the view moves on to its content video.
                    CustomVideoView.prepareVideoFor(videoView);
                }

                @Override
                public void onVideoAdContinuePlay() {
                    Log.e("videotest", "videocontinue");
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    Log.e("videotest", new StringBuilder().append("progress").append(current).append(" ").append(duration).toString());
                }

                @Override
                public void onClickRetry() {
                }
            });
            videoView.expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {
                    // onAdShow and onRenderSuccess both set state 9, so either order ends in the
                    // same state.
                    CustomVideoView.setStateFor(videoView, 9);
                    Log.e("videotest", "adshow");
                    // countDownTimer is the same field the native-ad listener uses, so while a
                    // countdown is running neither listener starts another.
                    if (videoView.countDownTimer == null) {
                        videoView.countDownTimer = new CountDownTimer(5000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Division truncates, so 3999 ms remaining shows " 3s".
                                videoView.skipText.setText(new StringBuilder(" ").append(millisUntilFinished / 1000).append("s").toString());
                                videoView.skipText.setVisibility(View.VISIBLE);
                                videoView.skipText.setOnClickListener(null);
                            }

                            @Override
                            public void onFinish() {
                                // The field is cleared so the next ad show can start a fresh
                                // countdown.
                                videoView.countDownTimer = null;
                                videoView.skipText.setText("关闭");
                                videoView.skipText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // In this listener, closing goes straight through
                                        // prepareVideoFor and does not set adShown.
                                        CustomVideoView.prepareVideoFor(videoView);
                                    }
                                });
                            }
                        };
                        videoView.countDownTimer.start();
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    // The fallback runs before the failure is logged.
                    CustomVideoView.prepareVideoFor(videoView);
                    Log.e("videotest", "fail" + msg + " " + code);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Log.e("videotest", "success1" + "width=" + width + "height=" + height);
                    CustomVideoView.setStateFor(videoView, 9);
                    videoView.ttContainer.setVisibility(View.VISIBLE);
                    // Old views are removed, so only the freshly rendered ad view sits in
                    // ttContainer.
                    videoView.ttContainer.removeAllViews();
                    videoView.ttContainer.addView(view);
                }
            });
            // Both listeners are attached before render(), whose outcome is reported through
            // onRenderSuccess or onRenderFail.
            videoView.expressAd.render();
        } else {
            // With no ad returned, the view plays its content video.
            CustomVideoView.prepareVideoFor(videoView);
        }
    }
}
