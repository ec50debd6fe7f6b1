// Plain stand-in for the Pangle ad SDK's TTSplashAd: an empty view that reports itself shown.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {
    private final View splashView;

    TTSplashAd(View splashView) {
        this.splashView = splashView;
    }

    public View getSplashView() {
        return splashView;
    }

    /** The app runs its own countdown and ends the splash itself. */
    public void setNotAllowSdkCountdown() {
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        TTAdNative.post(() -> listener.onAdShow(splashView, 0));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
