/*
 * Answers EGL10 calls on the JVM with fixed objects. eglGetDisplay gives the one display only for
 * EGL_DEFAULT_DISPLAY, and the config calls hand out the one config. Surfaces and contexts get new
 * numbers from a shared counter, but only for that config. eglMakeCurrent stores what was made
 * current, under the instance lock, and the getters read it back. Destroy, swap, copy and wait
 * calls do nothing and report success, while attribute and query calls report failure and fill
 * nothing.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the device's native EGL (the host's part). EGLContext.getEGL() builds this class in
 * its static init; Robolectric never loads javax.* classes into its sandbox, so no shadow reaches
 * the real one, whose native init fails on a JVM. This one comes first on the test class path:
 * one display with one config, surfaces and contexts that can be made current.
 */
public class EGLImpl implements EGL10 {
    private static final EGLDisplay DISPLAY = new EGLDisplayImpl(1);
    private static final EGLConfig CONFIG = new EGLConfigImpl(1);
    /**
     * Surface and context handles share this one counter, so no two get the same number: the first
     * created is 1, the next 2.
     */
    private long handles;
    private EGLContext context = EGL_NO_CONTEXT;
    private EGLDisplay display = EGL_NO_DISPLAY;
    private EGLSurface draw = EGL_NO_SURFACE;
    private EGLSurface read = EGL_NO_SURFACE;

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        // The test is by identity: only the EGL_DEFAULT_DISPLAY object itself gets the display,
        // and anything else gets EGL_NO_DISPLAY.
        return nativeDisplay == EGL_DEFAULT_DISPLAY ? DISPLAY : EGL_NO_DISPLAY;
    }

    public boolean eglInitialize(EGLDisplay display, int[] version) {
        // version may be null; when given, it needs room for two ints, and they are written even
        // for a foreign display, which still returns false.
        if (version != null) {
            // Version 1.4 matches what eglQueryString gives for EGL_VERSION.
            version[0] = 1;
            version[1] = 4;
        }
        return display == DISPLAY;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return display == DISPLAY;
    }

    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        // Attributes are ignored, so every request matches the single config.
        return eglGetConfigs(display, configs, size, count);
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        // Only slot 0 is filled and the count is always 1, whatever size asks; even with a null
        // array or size 0 the count says 1.
        if (configs != null && size > 0) configs[0] = CONFIG;
        if (count != null) count[0] = 1;
        return display == DISPLAY;
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
        // Display and attributes are ignored; only the config's identity decides between a new
        // surface and EGL_NO_SURFACE.
        return config == CONFIG ? new EGLSurfaceImpl(++handles) : EGL_NO_SURFACE;
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
        return eglCreatePbufferSurface(display, config, attribs);
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) {
        return eglCreatePbufferSurface(display, config, attribs);
    }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
        return config == CONFIG ? new EGLContextImpl(++handles) : EGL_NO_CONTEXT;
    }

    /**
     * State is kept per instance, not per thread, and the call returns true even for handles this
     * class never made.
     */
    public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        // Making EGL_NO_CONTEXT current also clears the display, so eglGetCurrentDisplay then
        // gives EGL_NO_DISPLAY; surfaces are stored as passed.
        this.display = context == EGL_NO_CONTEXT ? EGL_NO_DISPLAY : display;
        this.draw = draw;
        this.read = read;
        this.context = context;
        return true;
    }

    public synchronized EGLContext eglGetCurrentContext() {
        return context;
    }

    public synchronized EGLDisplay eglGetCurrentDisplay() {
        return display;
    }

    public synchronized EGLSurface eglGetCurrentSurface(int which) {
        // Any value but EGL_READ, EGL_DRAW included, gives the draw surface.
        return which == EGL_READ ? read : draw;
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        // Returns false without writing value, so callers get no attribute back.
        return false;
    }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return false;
    }

    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return false;
    }

    public String eglQueryString(EGLDisplay display, int name) {
        // Any name but EGL_VERSION gives an empty string.
        return name == EGL_VERSION ? "1.4" : "";
    }

    public int eglGetError() {
        return EGL_SUCCESS;
    }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) {
        return true;
    }

    public boolean eglWaitGL() {
        return true;
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }

    public boolean eglReleaseThread() {
        return true;
    }
}
