// Plain stand-in for the Tencent GDT ad SDK's NativeUnifiedAD: the app never asks it to load, so it
// keeps nothing.
package com.qq.e.ads.nativ;

import android.content.Context;

public class NativeUnifiedAD {
    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }
}
