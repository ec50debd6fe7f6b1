// Plain stand-in for the Pangle ad SDK's TTAdNative: every load reports "no ad" on the main
// looper, unless a test set TTAdSdk.deliverAds, then it delivers an ad with an empty view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    static final int NO_AD = 20001;
    static final String NO_AD_MSG = "no ad (stand-in)";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * The slot and timeout are ignored, and onTimeout is never called, unlike the SDK, which calls
     * it when timeout passes without an ad.
     */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        post(() -> {
            if (TTAdSdk.deliverAds) {
                listener.onSplashAdLoad(new TTSplashAd(new View(context)));
            } else {
                listener.onError(NO_AD, NO_AD_MSG);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        post(() -> {
            if (TTAdSdk.deliverAds) {
                TTRewardVideoAd ad = new TTRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                // Both cache callbacks follow the load at once, with no video download in between
                // as in the SDK.
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            } else {
                listener.onError(NO_AD, NO_AD_MSG);
            }
        });
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        post(() -> {
            if (TTAdSdk.deliverAds) {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(new View(context))));
            } else {
                listener.onError(NO_AD, NO_AD_MSG);
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
