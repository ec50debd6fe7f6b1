/*
 * Plays one video URL inside a layout that also holds native ad containers, a cover image, a
 * loading spinner, a seek bar and a time label. setUpData stores the URL. An ad callback
 * (onADLoaded or onNoAD) or prepareVideoFor then leads to prepareVideo, which either shows a
 * reward-ad dialog or rebuilds the player and starts a caching request for the URL. The player's
 * callbacks carry it on from there: onUrlChanged or onSourceSet set the data source and prepare,
 * and onPrepared starts playback and posts ProgressUpdateTask, which polls every 100 ms. Within
 * this class the integer state field changes only through setState, which decides which overlays
 * are visible.
 */
package com.galbevel.lib_phonetic.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galbevel.lib_net.entity.app.AdSetting;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import com.galbevel.lib_phonetic.R;
import app.phonetic.ui.VideoAdEventListener;
import app.phonetic.ui.VideoAdMediaListener;
import app.phonetic.ui.VideoControlClickListener;
import app.phonetic.ui.VideoPlayClickListener;
import app.phonetic.ui.VideoSeekListener;
import app.reward.RewardAdDialog;
import app.util.AppHolder;
import media.player.Player;
import media.player.PlayerConfig;
import media.player.PlayerType;
import media.player.PlayerWrapper;
import media.sdk.player.cache.PlayerCacheTask;
import media.player.engine.BasePlayer;
import media.cache.proxy.ProxyServer;
import media.cache.proxy.listener.CacheListener;
import media.cache.proxy.model.ProxyRequest;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class CustomVideoView extends FrameLayout implements TextureView.SurfaceTextureListener, Player.StateListener, Player.PreparedListener, Player.ErrorListener, NativeADUnifiedListener {
    public TextureView textureView;
    public ImageView statusIcon;
    public SeekBar progressBar;
    public TextView timeText;
    public ImageView pauseIcon;
    public LinearLayout pauseLayout;
    public Surface surface;
    public String videoUrl;
    public ProgressUpdateTask progressTask;
    public HideControlsTask hideTask;
    public CountDownTimer countDownTimer;
    // 5 while playing, 6 once playback has completed
    public int state = -1;
    // 腾讯广告部分
    public NativeAdContainer adContainer;
    public MediaView mediaView;
    public Button downloadButton;
    public NativeUnifiedADData adData;
    public NativeUnifiedAD gdtAd;
    // 头条广告部分
    public FrameLayout ttContainer;
    public TTAdNative ttAdNative;
    public TTNativeExpressAd expressAd;
    // 视频部分
    public PlayerWrapper playerWrapper;
    // 封面与加载图标
    public ImageView coverImage;
    public ProgressBar loadingBar;
    // 跳过按钮
    public TextView skipText;

    public CustomVideoView(Context context) {
        this(context, null);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_videoview, this, true);
        textureView = rootView.findViewById(R.id.lcv_texture);
        // 广告部分id
        statusIcon = rootView.findViewById(R.id.lcv_iv_status);
        adContainer = rootView.findViewById(R.id.lcv_ad_container);
        mediaView = rootView.findViewById(R.id.lcv_media);
        downloadButton = rootView.findViewById(R.id.lcv_bt_download);
        ttContainer = rootView.findViewById(R.id.lcv_fl_tt_container);
        coverImage = rootView.findViewById(R.id.lcv_iv_cover);
        loadingBar = rootView.findViewById(R.id.lcv_pb_loading);
        skipText = rootView.findViewById(R.id.lcv_tv_jump);
        //设置TextureView的状态改变的回调
        textureView.setSurfaceTextureListener(this);
        progressBar = rootView.findViewById(R.id.lcv_sb_progress);
        progressBar.setOnSeekBarChangeListener(new VideoSeekListener(this));
        timeText = rootView.findViewById(R.id.lcv_tv_time);
        pauseIcon = rootView.findViewById(R.id.lcv_iv_pause);
        pauseLayout = rootView.findViewById(R.id.lcv_ll_pause);
        pauseIcon.setOnClickListener(new VideoControlClickListener(this));
        setOnClickListener(new VideoPlayClickListener(this));
        // This view is the ad object's listener, so the result of any load on gdtAd comes back
        // through onADLoaded or onNoAD.
        gdtAd = new NativeUnifiedAD(getContext(), "GDT_PLACEMENT_ID_PLACEHOLDER", this);
        gdtAd.setMinVideoDuration(5);
        gdtAd.setMaxVideoDuration(60);
        gdtAd.setVideoPlayPolicy(1);
        gdtAd.setVideoADContainerRender(1);
        ttAdNative = TTAdSdk.getAdManager().createAdNative(getContext());
        progressTask = new ProgressUpdateTask();
        hideTask = new HideControlsTask();
        // The player is built here so playerWrapper is never null when prepareVideo first stops and
        // releases it.
        initPlayer();
    }

    /**
     * Static forwarders to setState and prepareVideo for callers that hold only a reference to the
     * view.
     */
    public static void setStateFor(CustomVideoView view, int state) {
        view.setState(state);
    }

    public static void prepareVideoFor(CustomVideoView view) {
        view.prepareVideo();
    }

    /**
     * Every player this view uses is built here, so each one reports prepared, error and state
     * events back to this view. prepareVideo depends on that when it swaps in a fresh player.
     */
    public final void initPlayer() {
        PlayerConfig config = new PlayerConfig();
        config.cacheEnabled = true;
        playerWrapper = new PlayerWrapper(getContext(), PlayerType.EXO_PLAYER, config);
        BasePlayer basePlayer = playerWrapper.player;
        basePlayer.preparedListener = this;
        basePlayer.errorListener = this;
        basePlayer.stateListener = this;
    }

    /**
     * Either turns aside to a reward-ad dialog or restarts videoUrl from scratch on a new player.
     * Nothing in this method calls prepare; that happens later in onUrlChanged or onSourceSet.
     */
    public final void prepareVideo() {
        // a reward ad is due when ads are on and the ad-free period has run out
        boolean needRewardAd = false;
        AdSetting adSetting = AppHolder.splashAdSetting;
        // A null splashAdSetting never triggers the dialog. Example: with show_ad 1 and an
        // adFreeTime 1000 ms before the current time, needRewardAd becomes true.
        if (adSetting != null) {
            if (adSetting.getShow_ad() == 1
                    && ((Number) AppHolder.adFreeTime.getValue(AppHolder.delegatedProperties[0])).longValue() < System.currentTimeMillis()) {
                needRewardAd = true;
            }
        }
        if (needRewardAd) {
            // The cast requires the view to have been inflated with an Activity context. The early
            // return leaves the state and the current player untouched.
            RewardAdDialog rewardAdDialog = new RewardAdDialog((Activity) getContext());
            rewardAdDialog.showDialog();
            return;
        }
        // State 2 shows the loading bar over the cover while the new player is set up.
        setState(2);
        // 更新url
        playerWrapper.player.stop();
        playerWrapper.player.release();
        playerWrapper = null;
        initPlayer();
        BasePlayer basePlayer = playerWrapper.player;
        // With caching off or no proxy task, this method ends here and the player is never given a
        // source.
        if (basePlayer.cacheEnabled) {
            PlayerCacheTask cacheTask = basePlayer.proxyTask;
            if (cacheTask != null) {
                cacheTask.url = videoUrl;
                cacheTask.request = new ProxyRequest(videoUrl, 4);
                ProxyServer proxyServer = ProxyServer.getInstance();
                ProxyRequest request = cacheTask.request;
                CacheListener cacheListener = cacheTask.listener;
                // urls already served by the local proxy are not cached again
                if (request != null && !TextUtils.isEmpty(request.url) && !request.url.startsWith("http://127.0.0.1")) {
                    proxyServer.registerListener(request.url, cacheListener);
                    request.status = 1;
                    proxyServer.handler.obtainMessage(2, request).sendToTarget();
                    proxyServer.startRequest(request, null);
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Kept so it can be attached in onUrlChanged and onSourceSet. Until this callback has run,
        // surface is null. A texture made anew (the view attached again) goes to the player at
        // once, and a video that is loading, playing or paused keeps its state.
        surface = new Surface(surfaceTexture);
        playerWrapper.player.setSurface(surface);
        // The initial -1 also falls below 2, so the first available texture shows the cover and
        // status icon.
        if (state < 2) {
            setState(1);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView it may release the SurfaceTexture itself, so a
        // later attach produces a new texture and a new Surface.
        this.surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public boolean adShown = false;

    /**
     * Only records the URL and resets the overlays; nothing loads until prepareVideo runs. State 0
     * stays 0, and any other state, including 5 during playback, becomes 1. The player itself is
     * not stopped here.
     */
    public void setUpData(String url) {
        videoUrl = url;
        adShown = false;
        if (state != 0) {
            setState(1);
        } else {
            setState(0);
        }
    }

    /**
     * Maps the number to overlay visibility. 0 and 1 show the cover and status icon; 2, 3, 4 and 8
     * show the cover with the loading bar; 5 hides every overlay; 6 and 7 show the status icon
     * without the cover. 9 hides only the status icon, loading bar and cover, leaving the ad
     * containers and skip text as they were. Any other number is stored without changing any view.
     */
    public final void setState(int s) {
        state = s;
        switch (state) {
            case 0:
            case 1:
                statusIcon.setVisibility(View.VISIBLE);
                ttContainer.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
                loadingBar.setVisibility(GONE);
                coverImage.setVisibility(View.VISIBLE);
                skipText.setVisibility(GONE);
                break;
            case 2:
            case 3:
            case 4:
            case 8:
                statusIcon.setVisibility(View.GONE);
                ttContainer.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
                loadingBar.setVisibility(VISIBLE);
                coverImage.setVisibility(View.VISIBLE);
                skipText.setVisibility(View.GONE);
                break;
            case 5:
                statusIcon.setVisibility(View.GONE);
                ttContainer.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
                loadingBar.setVisibility(GONE);
                coverImage.setVisibility(GONE);
                skipText.setVisibility(View.GONE);
                break;
            case 6:
            case 7:
                statusIcon.setVisibility(View.VISIBLE);
                ttContainer.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
                loadingBar.setVisibility(GONE);
                coverImage.setVisibility(GONE);
                skipText.setVisibility(View.GONE);
                break;
            case 9:
                statusIcon.setVisibility(View.GONE);
                loadingBar.setVisibility(GONE);
                coverImage.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onUrlChanged(Player player, String cachedUrl) {
        Log.e("customvideoview", "cacheforbidden" + cachedUrl);
        // 更新url
        setState(3);
        Uri url = Uri.parse(cachedUrl);
        try {
            playerWrapper.player.setDataSource(getContext(), url);
        } catch (Exception e) {
            // If setDataSource fails, the method logs and returns without preparing, so the view
            // stays in state 3 with the spinner showing.
            e.printStackTrace();
            return;
        }
        // The wrapper is given the original videoUrl, while the player reads from cachedUrl.
        playerWrapper.setUrl(videoUrl);
        // surface is still null if the texture has not become available yet.
        playerWrapper.player.setSurface(surface);
        playerWrapper.player.prepare();
    }

    @Override
    public void onSourceSet(Player player, String cachedUrl) {
        Log.e("customvideoview", "cacheready" + cachedUrl);
        // 更新url
        setState(3);
        Uri url = Uri.parse(cachedUrl);
        try {
            playerWrapper.player.setDataSource(getContext(), url);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        playerWrapper.setUrl(videoUrl);
        playerWrapper.player.setSurface(surface);
        playerWrapper.player.prepare();
    }

    @Override
    public void onPrepared(Player player) {
        Log.e("customvideoview", "prepared");
        setState(5);
        // Playback starts at once. The posted task updates the time and seek bar only while state
        // stays 5.
        playerWrapper.player.start();
        post(progressTask);
    }

    @Override
    public void onProgress(Player player, int bufferProgress, long position) {
        Log.e("customvideoview", "cacheprogress" + bufferProgress);
        // Read as a percentage, on the same 0 to 100 scale used for the main progress and for the
        // 100 set in onStart.
        progressBar.setSecondaryProgress(bufferProgress);
    }

    @Override
    public void onStart(Player player) {
        progressBar.setSecondaryProgress(100);
        Log.e("customvideoview", "cachefinished");
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        Log.e("customvideoview", list.size() + "tencent" + Thread.currentThread().getName());
        // Only the first ad in the list is used. Pattern type 2 binds mediaView with muted
        // autoplay and does not prepare the main video here; any other type, or an empty list,
        // goes straight to prepareVideo.
        if (list.size() > 0) {
            adData = list.get(0);
            setState(8);
            Log.e("customvideoview", "patterntype=" + adData.getAdPatternType());
            // setState(8) has just hidden the container, so it is shown again here, above the
            // cover and loading bar.
            adContainer.setVisibility(View.VISIBLE);
            List<View> clickList = new ArrayList<>();
            // downloadButton is the only view registered as clickable for the ad.
            clickList.add(downloadButton);
            adData.bindAdToView(getContext(), adContainer, null, clickList);
            adData.setNativeAdEventListener(new VideoAdEventListener(this));
            if (adData.getAdPatternType() == 2) {
                adData.bindMediaView(mediaView, new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(0).build(), new VideoAdMediaListener(this));
            } else {
                prepareVideo();
            }
        } else {
            prepareVideo();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e("customvideoview", adError.getErrorMsg() + " " + adError.getErrorCode());
        // 无广告，直接播放视频
        adContainer.setVisibility(GONE);
        prepareVideo();
    }

    @Override
    public void onVolumeChanged(Player player, float volume) {

    }

    @Override
    public void onError(Player player, int what, String extra) {
        Log.e("customvideoview", "error" + what + " " + extra);
        // Any player error returns to state 1. The progress chain then ends on its next run,
        // because state is no longer 5.
        setState(1);
    }

    public class HideControlsTask implements Runnable {
        @Override
        public void run() {
            pauseLayout.setVisibility(GONE);
        }
    }

    public class ProgressUpdateTask implements Runnable {
        @Override
        public void run() {
            // The state check ends the 100 ms chain once playback pauses, completes or fails.
            if (state == 5 && playerWrapper != null) {
                timeText.setText(formatTime(playerWrapper.player.getCurrentPosition()) + "/" + formatTime(playerWrapper.getDuration()));
                // Whole percent of position over duration. The 100L makes the multiplication long
                // before the division; e.g. 45 000 ms of 90 000 ms gives 50.
                int progress = (int) (playerWrapper.player.getCurrentPosition() * 100L / playerWrapper.getDuration());
                progressBar.setProgress(progress);
                // Integer division reaches 100 only when position reaches duration; 89 999 of 90
                // 000 ms still gives 99. At 100 the chain stops, and 100 ms later the player
                // pauses and state 6 shows the status icon.
                if (progress == 100) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playerWrapper.player.pause();
                            setState(6);
                        }
                    }, 100L);
                } else {
                    postDelayed(progressTask, 100L);
                }
            }
        }
    }

    public static String formatTime(long duration) {
        // Zero, negative values and anything of 24 hours or more read as 0:00.
        if (duration <= 0 || duration >= 24 * 60 * 60 * 1000) {
            return "0:00";
        }
        long totalSeconds = duration / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        // Hours appear only when present. 3 725 000 ms is 3725 s and gives 1:02:05, while 65 000
        // ms gives 1:05.
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%d:%02d", minutes, seconds).toString();
        }
    }
}
