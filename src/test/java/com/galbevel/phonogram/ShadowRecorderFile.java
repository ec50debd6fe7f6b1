package com.galbevel.phonogram;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The device's recorder (set in robolectric.properties): Robolectric's writes nothing; this one,
 * on stop, leaves the recording at the path the app set, as a device's does; after an error it
 * refuses to prepare until reset, as a device's does.
 */
@Implements(MediaRecorder.class)
public class ShadowRecorderFile extends ShadowMediaRecorder {
    @RealObject
    private MediaRecorder real;
    private boolean failed;

    /** The device reports an error to the recorder's error listener. */
    public void error() {
        failed = true;
        getErrorListener().onError(real, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
    }

    @Implementation
    @Override
    protected void prepare() {
        if (failed) {
            throw new IllegalStateException("prepare in the error state");
        }
        super.prepare();
    }

    @Implementation
    @Override
    protected void reset() {
        failed = false;
        super.reset();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try {
            new File(getOutputPath()).createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
