// Plain stand-in for UMeng's MobclickAgent (com.umeng.umsdk:common, see UMConfigure's stand-in):
// each event goes to the log under the tag "MobclickAgent" instead of UMeng's servers.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i("MobclickAgent", eventId + " " + map);
    }
}
