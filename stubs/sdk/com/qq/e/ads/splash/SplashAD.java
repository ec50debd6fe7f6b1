// Plain stand-in for the Tencent GDT ad SDK's SplashAD: reports "no ad" on the main looper, unless
// a test set GDTAdSdk.deliverAds, then it shows an empty view and is dismissed.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!GDTAdSdk.deliverAds) {
                listener.onNoAD(new AdError(5004, "no ad (stand-in)"));
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            container.addView(new View(container.getContext()));
            listener.onADPresent();
            listener.onADExposure();
            listener.onADDismissed();
        });
    }
}
