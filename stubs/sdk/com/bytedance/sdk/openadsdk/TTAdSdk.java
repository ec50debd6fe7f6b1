// Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which Maven Central doesn't
// serve: it loads no ad unless a test sets deliverAds.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    /** Test switch: when true every load delivers an ad and its reward; off by default. */
    public static boolean deliverAds;

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        TTAdNative.post(callback::success);
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
