package com.galbevel.lib_net;

/**
 * The library loads once, on first use of the class; if it is absent, that first use throws
 * UnsatisfiedLinkError.
 */
public class JNIUtils {

    // Loads the 'native-lib' library when this class is initialized.
    static {
        System.loadLibrary("native-lib");
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String stringFromJNI(String packageName, int versionCode);
}
