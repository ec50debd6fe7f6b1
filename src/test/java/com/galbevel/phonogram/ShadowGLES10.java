package com.galbevel.phonogram;

import android.opengl.GLES10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The device's GL (set in robolectric.properties): answers the texture size limit, which a test
 * may set to that of another device. The EGL context it is read in is the host's stand-in in
 * com.google.android.gles_jni.
 */
@Implements(GLES10.class)
public class ShadowGLES10 {
    public static int maxTextureSize = 4096;

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        if (pname == GLES10.GL_MAX_TEXTURE_SIZE) params[offset] = maxTextureSize;
    }

    @Resetter
    public static void reset() {
        maxTextureSize = 4096;
    }
}
