package com.galbevel.phonogram;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The device's recorder (set in robolectric.properties): Robolectric's writes nothing; this one,
 * on stop, leaves the recording at the path the app set, as a device's does.
 */
@Implements(MediaRecorder.class)
public class ShadowRecorderFile extends ShadowMediaRecorder {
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
