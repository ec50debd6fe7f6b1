/*
 * Hosts a splash ad inside its own inflated layout, with a skip row placed below the status bar
 * and a countdown for the TT path. Callers set the activity field and then call showGdtSplashAd or
 * showTtSplashAd. Each call resets startTime, makes the view visible and clears the ad container.
 * Ad callbacks either start the other network's request or hand off through jumpToMainAfterDelay,
 * which keeps the splash up until at least 3 seconds after the latest request began. Load,
 * present, exposure and failure outcomes are reported to MobclickAgent as events.
 */
package com.galbevel.lib_common;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import app.base.core.SplashJumper;
import app.util.AppHolder;
import app.util.DimensionUtils;
import com.galbevel.lib_common.R;

import app.shared.common.util.TextBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen splash overlay that shows one of two ad networks and then leaves through
 * SplashJumper. AppHolder.lockFlag decides which network is the fallback. With lock == 1, a GDT
 * failure moves to TT and a TT failure jumps. With any other value it is the reverse. A launch
 * therefore tries at most two requests.
 */
public class SplashADView extends FrameLayout {
    /**
     * Shows the remaining seconds of the TT countdown and is only written in showTtSplashAd.
     */
    public TextView skipCountdownText;
    /**
     * Not assigned in this class, so the caller must set it before a show call. It is handed to
     * the GDT SplashAD and to every MobclickAgent event.
     */
    public Activity activity;
    public ImageView skipImage;
    /**
     * Receives the ad view from whichever network is showing and is emptied at the start of each
     * show call.
     */
    public FrameLayout adContainer;
    /**
     * Row holding the skip image and countdown, hidden for GDT and shown from the first TT
     * countdown tick.
     */
    public LinearLayout skipLayout;
    /**
     * Created once in initSkipViews and reused by every TT request.
     */
    public TTAdNative ttAdNative;
    /**
     * Holds the latest GDT request, and each showGdtSplashAd call replaces it.
     */
    public SplashAD gdtSplashAd = null;

    /**
     * Every constructor runs initSkipViews, so the child views and ttAdNative exist as soon as the
     * view is built.
     */
    public SplashADView(@NonNull Context context) {
        super(context);
        initSkipViews();
    }

    public SplashADView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSkipViews();
    }

    public SplashADView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSkipViews();
    }

    /**
     * Inflates the layout with this view as parent, looks up the children, pushes the skip row
     * below the status bar and creates the TT loader.
     */
    public final void initSkipViews() {
        View parent = inflate(getContext(), R.layout.splash_ad_view, this);
        skipImage = parent.findViewById(R.id.sav_iv_skip);
        skipCountdownText = parent.findViewById(R.id.sav_tv_skip_second);
        adContainer = parent.findViewById(R.id.sav_fl_ad);
        // An empty listener still makes the container clickable, so taps on the ad area are
        // consumed instead of reaching views behind the overlay.
        adContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        skipLayout = parent.findViewById(R.id.sav_ll_skip);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) skipLayout.getLayoutParams();
        // Stays -1 if reflection fails, so the margin then comes out one pixel short of 15dp.
        int statusBarHeight = -1;
        try {
            //通过反射读取状态栏高度
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The internal dimen class holds the resource id in a field, which is read through an
            // instance, parsed from its string form and then resolved to pixels with the app
            // context.
            int statusBarId = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = AppHolder.getContext().getResources().getDimensionPixelSize(statusBarId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: if dpToPx returns 45 and the status bar is 72 px, the skip row sits 117 px from
        // the top.
        layoutParams.topMargin = DimensionUtils.dpToPx(getContext(), 15.0F) + statusBarHeight;
        ttAdNative = TTAdSdk.getAdManager().createAdNative(getContext());
    }

    /**
     * Set to wall-clock millis at each show call, and jumpToMainAfterDelay measures its 3-second
     * minimum from it, so a fallback request restarts that window.
     */
    public long startTime;

    public void showGdtSplashAd() {
        // Skipping only hides the overlay and does not post SplashJumper.
        skipImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
        setVisibility(VISIBLE);
        adContainer.removeAllViews();
        // The skip row stays hidden for GDT, and only the TT countdown makes it visible again.
        skipLayout.setVisibility(GONE);
        startTime = System.currentTimeMillis();//增加渠道商返回慢处理，最多等待3S
        LayoutParams layoutParams = (LayoutParams) adContainer.getLayoutParams();
        int statusBarHeight;
        try {
            //通过反射读取状态栏高度
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int statusBarId = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = AppHolder.getContext().getResources().getDimensionPixelSize(statusBarId);
        } catch (Exception e) {
            e.printStackTrace();
            statusBarHeight = -1;
        }
        // The GDT ad starts just below the status bar, and when reflection fails the margin is -1.
        layoutParams.topMargin = statusBarHeight;
        // The activity field is read here at request time, and skipImage is handed to the SDK
        // along with the position id.
        gdtSplashAd = new SplashAD(activity, skipImage, "YOUR_GDT_SPLASH_POS_ID", new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Dismissal only clears and hides the overlay, and unlike the failure path it
                // posts no SplashJumper.
                adContainer.removeAllViews();
                setVisibility(GONE);
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e("adtest", TextBuilder.builder("noad").append(adError.getErrorMsg()).append(" ").append(adError.getErrorCode()).toString());
                Map<String, String> value = new HashMap<>();
                value.put("request", "failure");
                value.put("code", adError.getErrorCode() + "");
                // errorMsg is added only when present, so the event map holds two or three
                // entries.
                if (adError.getErrorMsg() != null) {
                    value.put("errorMsg", adError.getErrorMsg());
                }
                MobclickAgent.onEvent(activity, "ad_cpm", value);
                if (AppHolder.lockFlag == 1) {
                    showTtSplashAd();
                } else {
                    // No further request follows here, so no_ad is logged before the delayed jump.
                    MobclickAgent.onEvent(activity, "no_ad");
                    jumpToMainAfterDelay(SplashADView.this);
                }
            }

            @Override
            public void onADPresent() {
                // Present and exposure are both reported under ad_cpm and told apart by the
                // request value.
                HashMap<String, String> value = TextBuilder.map("request", "present");
                MobclickAgent.onEvent(activity, "ad_cpm", value);
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
                HashMap<String, String> value = TextBuilder.map("request", "exposure");
                MobclickAgent.onEvent(activity, "ad_cpm", value);
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
            }
        }, 0);
        // Starts the GDT load, and its outcome arrives through the listener above.
        gdtSplashAd.fetchAndShowIn(adContainer);
    }

    public void showTtSplashAd() {
        skipImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
        setVisibility(VISIBLE);
        // Unlike the GDT path, skipLayout is not hidden here; it becomes visible on the first
        // countdown tick.
        adContainer.removeAllViews();
        startTime = System.currentTimeMillis();//增加渠道商返回慢处理，最多等待3S
        // Asks for a 1080x1920 image slot with deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setSplashButtonType(1)
                .build();

        LayoutParams layoutParams = (LayoutParams) adContainer.getLayoutParams();
        // TT ads start at the very top, with no status-bar margin.
        layoutParams.topMargin = 0;
        // The trailing 4000 is the load timeout in milliseconds given to the SDK, and exceeding it
        // reports onTimeout.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // The fallback or jump is scheduled before the failure event is sent, and errorMsg
                // is added only for a non-empty message.
                if (AppHolder.lockFlag != 1) {
                    showGdtSplashAd();
                } else {
                    MobclickAgent.onEvent(activity, "no_ad");
                    jumpToMainAfterDelay(SplashADView.this);
                }
                Map<String, String> value = TextBuilder.map("request", "failure");
                value.put("code", code + "");
                if (!TextUtils.isEmpty(message)) {
                    value.put("errorMsg", message);
                }
                MobclickAgent.onEvent(activity, "ad_tts", value);
            }

            @Override
            public void onTimeout() {
                // Handled like onError, except the event records timeout as its message and
                // carries no code.
                if (AppHolder.lockFlag != 1) {
                    showGdtSplashAd();
                } else {
                    MobclickAgent.onEvent(activity, "no_ad");
                    jumpToMainAfterDelay(SplashADView.this);
                }
                HashMap<String, String> timeoutValue = TextBuilder.map("request", "failure");
                timeoutValue.put("errorMsg", "timeout");
                MobclickAgent.onEvent(activity, "ad_tts", timeoutValue);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // A load without a usable view is treated as a failure, but unlike onError it logs
                // no no_ad event.
                if (ttSplashAd == null || ttSplashAd.getSplashView() == null) {
                    if (AppHolder.lockFlag != 1) {
                        showGdtSplashAd();
                    } else {
                        jumpToMainAfterDelay(SplashADView.this);
                    }
                    return;
                }
                View view = ttSplashAd.getSplashView();
                // getContext must be an Activity here or the cast throws. If that activity is
                // finishing, the loaded ad is dropped and nothing further is scheduled.
                if (!((Activity) getContext()).isFinishing()) {
                    //倒计时由本控件自己处理
                    ttSplashAd.setNotAllowSdkCountdown();
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                    //设置splash的互动监听器
                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                        @Override
                        public void onAdClicked(View view, int type) {
                            // A click or a skip on the TT ad hands off to SplashJumper under the
                            // same 3-second rule.
                            jumpToMainAfterDelay(SplashADView.this);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onAdSkip() {
                            jumpToMainAfterDelay(SplashADView.this);
                        }

                        @Override
                        public void onAdTimeOver() {
                            // When the ad's own time runs out, lockFlag picks between requesting a
                            // GDT ad next and jumping.
                            if (AppHolder.lockFlag != 1) {
                                showGdtSplashAd();
                            } else {
                                jumpToMainAfterDelay(SplashADView.this);
                            }
                        }
                    });
                    // Set before the timer starts, so the label already has text before the first
                    // tick.
                    skipCountdownText.setText(" 5s");
                    // Ticks every 1000 ms for 5000 ms, and integer division means 4200 ms left
                    // shows as " 4s".
                    new CountDownTimer(5000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            skipCountdownText.setText(TextBuilder.builder(" ").append(millisUntilFinished / 1000).append("s").toString());
                            // Made visible on each tick, so the row appears with the first one.
                            skipLayout.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onFinish() {
                            // After 5 seconds the overlay hides itself whatever the ad callbacks
                            // have done, without posting SplashJumper.
                            setVisibility(GONE);
                        }
                    }.start();
                    // The present event is recorded only after the ad view has been added.
                    Map<String, String> value = new HashMap<>();
                    value.put("request", "present");
                    MobclickAgent.onEvent(activity, "ad_tts", value);
                }
            }
        }, 4000);
    }

    /**
     * Keeps the splash up for at least 3000 ms after startTime. Example: a failure 1200 ms after
     * the request posts SplashJumper after 1800 ms, while a failure after 3500 ms gives -500,
     * which is clamped to 0.
     */
    public static void jumpToMainAfterDelay(final SplashADView splashADView) {
        long delay = 3000 - (System.currentTimeMillis() - splashADView.startTime);
        if (delay < 0) {
            delay = 0;
        }
        // Posted on the view, so the runnable runs on the UI thread.
        splashADView.postDelayed(new SplashJumper(splashADView), delay);
    }
}
