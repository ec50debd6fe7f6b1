/*
 * Records microphone audio to a given path through one shared MediaRecorder. On Android M and
 * later it first checks the record and storage permissions. start configures and starts the
 * recorder. pollAmplitude then reposts itself on the handler every pollInterval ms, reports
 * loudness in decibels and calls stop once maxDuration ms have passed. stop, onError and a failed
 * start each release the recorder and set it to null, which is the state start checks before
 * building a new one.
 */
package app.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.widget.Toast;

import app.util.AppHolder;

import java.io.File;
import java.util.ArrayList;

public class AudioRecorder implements MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener {

    public MediaRecorder recorder;

    public String outputPath = "";

    /**
     * Limit in ms enforced by polling, not by MediaRecorder; 0 or less disables it. With 5000 the
     * recording stops on the first poll at least 5 s after startTime.
     */
    public int maxDuration = 5000;

    public boolean recording = false;
    public long startTime;
    public long stopTime;
    /**
     * Divisor applied before the log: with 1, an amplitude of 3276 gives 20·log10(3276) ≈ 70.3 dB.
     */
    public int amplitudeReference = 1;
    public int pollInterval = 100;

    public static AudioRecorder instance;

    public static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public RecorderListener listener;
    public final Handler handler = new Handler();

    public interface RecorderListener {
        void onAmplitude(double amplitude, long time);

        void onSaved(String path);

        void onRecordError(int err);
    }

    public Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            pollAmplitude();
        }
    };

    /**
     * On Android M and later context must be an Activity, since it is cast for the toast and for
     * the permission request.
     */
    public void start(Context context, String path, RecorderListener listener) {
        SpannableStringBuilder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissionsNeeded = new ArrayList<>();
            builder = new SpannableStringBuilder();
            // A permission still not granted whose last request is under 24 h (86,400,000 ms) old
            // is treated as refused and named in the toast; otherwise it is queued to be asked
            // again.
            long requestTime = PreferenceStore.getInstance().getLong("permission", "audioPermissionRequestTime", 0);
            if (AppHolder.getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                if (requestTime > System.currentTimeMillis() - 24 * 60 * 60 * 1000) {
                    builder.append("麦克风");
                } else {
                    permissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
                }
            }
            requestTime = PreferenceStore.getInstance().getLong("permission", "storagePermissionRequestTime", 0);
            if (AppHolder.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (requestTime > System.currentTimeMillis() - 24 * 60 * 60 * 1000) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append("存储");

                } else {
                    permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            // A recently refused permission aborts with the toast. Otherwise the missing
            // permissions are requested with code 1024 and their request times are stored. In both
            // cases start returns without recording, so it must be called again once permission is
            // granted.
            if (builder.length() > 0) {
                Toast.makeText((Activity) context, "您已拒绝应用使用"+builder+"权限,请到应用设置中打开相关权限再进行操作", Toast.LENGTH_SHORT).show();
                return;
            } else if (permissionsNeeded.size() > 0) {
                if (permissionsNeeded.contains(Manifest.permission.RECORD_AUDIO)) {
                    PreferenceStore.getInstance().putLong("permission", "audioPermissionRequestTime", System.currentTimeMillis());
                }
                if (permissionsNeeded.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PreferenceStore.getInstance().putLong("permission", "storagePermissionRequestTime", System.currentTimeMillis());
                }
                ((Activity) context).requestPermissions(permissionsNeeded.toArray(
                        new String[permissionsNeeded.size()]), 1024);
                return;
            }
        }
        // Other playback is halted first: a stop_video broadcast goes out and the shared
        // AudioPlayer stops.
        AppHolder.getContext().sendBroadcast(new Intent().setAction("stop_video"));
        //关闭音频播放
        AudioPlayer.getInstance().stop();
        // A recording already running on this shared instance is stopped, firing onSaved for its
        // file before the new path and listener replace it.
        if (this.recording && recorder != null) {
            stop();
        }
        this.outputPath = path;
        this.listener = listener;
        this.recording = true;
        // The recorder is configured only when absent; stop(), an error and a failed start release
        // it and set it to null, so each recording builds a fresh one.
        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setOnErrorListener(this);
            recorder.setOnInfoListener(this);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        // A failure in prepare or start releases the recorder, is reported as onRecordError(-1000) and
        // leaves recording false.
        try {
            recorder.setOutputFile(path);
            // The recorder's own cap is 200 minutes (12,000,000 ms); the shorter maxDuration is
            // applied by polling.
            recorder.setMaxDuration(200 * 60 * 1000);

            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            // Clearing queued polls before the direct call keeps a single polling chain.
            handler.removeCallbacks(pollTask);
            pollAmplitude();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            recording = false;
            if (this.listener != null) {
                this.listener.onRecordError(-1000);
            }
        }
    }

    public final void pollAmplitude() {
        if (recorder != null) {
            int amplitude = recorder.getMaxAmplitude();
            // Ratios of 1 or less, including silence (0), are not reported.
            double db = amplitude / (double) amplitudeReference;
            if (db > 1) {
                db = 20 * Math.log10(db);
                if (this.listener != null) {
                    this.listener.onAmplitude(db, System.currentTimeMillis() - startTime);
                }
            }
            // Reposting happens only while a recorder exists, so the chain ends once stop sets it
            // to null.
            handler.postDelayed(pollTask, pollInterval);
        }
        // A poll already queued when stop runs finds no recorder, so it does not repost, and its
        // stop call returns 0 at once.
        if (maxDuration > 0 && System.currentTimeMillis() - startTime >= maxDuration) {
            this.stop();
        }
    }

    /**
     * Info events, including the 200-minute cap being reached, are not acted on.
     */
    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {

    }

    /**
     * The recorder is released, so the next start builds a fresh one.
     */
    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        recorder.release();
        recorder = null;
        this.recording = false;
        if (this.listener != null) {
            this.listener.onRecordError(what);
        }
    }

    /**
     * Returns the ms from startTime to stopTime, or 0 when there is no recorder; every call past
     * that check ends with onSaved.
     */
    public long stop() {
        if (recorder == null) {
            return 0;
        }
        stopTime = System.currentTimeMillis();
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example when it is called right after start. The catch then resets and releases the
            // recorder, deletes the partial file and clears outputPath, so onSaved receives an
            // empty string.
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
        } catch (RuntimeException ex) {
            try {
                recorder.reset();
                recorder.release();
                recorder = null;
                // delete the file
                File file = new File(outputPath);
                if (file.exists()) {
                    file.delete();
                }
                outputPath = "";
            } catch (Exception ignored) {
            }
        } finally {
            this.recording = false;
            if (this.listener != null) {
                this.listener.onSaved(this.outputPath);
            }
            this.outputPath = "";
        }
        return stopTime - startTime;
    }
}
