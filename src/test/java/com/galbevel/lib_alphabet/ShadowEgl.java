package com.galbevel.lib_alphabet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's EGL library: a context can be made, and it answers nothing else. */
@Implements(className = "com.google.android.gles_jni.EGLImpl", isInAndroidSdk = false)
public class ShadowEgl {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
