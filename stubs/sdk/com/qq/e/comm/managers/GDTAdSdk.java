// Plain stand-in for the Tencent GDT ad SDK (com.qq.e), which Maven Central doesn't serve: it
// loads no ad unless a test sets deliverAds.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    /** Test switch: when true every load delivers an ad and its reward; off by default. */
    public static boolean deliverAds;

    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
    }
}
