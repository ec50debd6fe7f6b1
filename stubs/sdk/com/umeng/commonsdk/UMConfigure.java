// Plain stand-in for UMeng's UMConfigure (com.umeng.umsdk:common). The real 9.8.9 classes can't
// run on a JVM: their obfuscated bytecode (class version 51) has no stack map frames, so the
// verifier rejects UMConfigure.preInit. Nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
