/*
 * Base for a download job: the constructor derives a per-URL folder under the configured save
 * directory and records its absolute path on the shared info object. Subclasses supply start,
 * finish, fail and progress handling, while startTimer runs a task once per second that turns the
 * growth of currentBytes into a speed reported to the listener. When a listener is set, stop
 * notifies it and discards the timer, so a later startTimer builds a fresh one.
 */
package app.download.task;

import app.download.DownloadConfig;
import app.download.listener.DownloadListener;
import app.download.model.DownloadInfo;
import app.download.util.NameUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class DownloadTask {
    public final DownloadInfo info;
    public final DownloadConfig settings;
    public final HashMap<String, String> headers;
    public ThreadPoolExecutor executor;
    /**
     * Running byte count that the speed task compares with lastBytes on each tick.
     */
    public long currentBytes;
    public final String name;
    public long lastBytes;
    public String directoryName;
    public File directory;
    public DownloadListener progressListener;
    public volatile boolean stopped = false;
    public float progress;
    public float speed;
    public volatile Status status;
    public Timer timer;

    {
        lastBytes = 0;
        currentBytes = 0;
        progress = 0.0f;
        status = Status.DEFAULT;
    }

    public DownloadTask(DownloadConfig settings, DownloadInfo info, HashMap<String, String> headers) {
        this.settings = settings;
        this.info = info;
        this.headers = headers;
        name = info.name;
        directoryName = NameUtils.toDirectoryName(info.url);
        directory = new File(this.settings.saveDir, directoryName);
        // File.mkdir creates only the last path level, so settings.saveDir must already exist for
        // the folder to be made.
        if (!directory.exists())
            directory.mkdir();
        info.savePath = directory.getAbsolutePath();
    }

    public void stop() {
        if (progressListener != null) {
            progressListener.onStop();
            if (timer != null) {
                timer.cancel();
                // Clearing the field lets startTimer create a new Timer later, since a cancelled
                // Timer cannot schedule again.
                timer = null;
            }
        }
    }

    public void startTimer() {
        // The null check keeps repeated calls from starting a second timer; the task runs at once,
        // then every 1000 ms.
        if (timer == null) {
            timer = new Timer();
            TimerTask timerTask = new UpdateSpeedTask();
            timer.schedule(timerTask, 0, 1000);
        }
    }

    public abstract void updateProgress(long current, long total);

    public abstract void setProgressListener(DownloadListener l);

    public abstract void start();

    public abstract void finish();

    public abstract void fail();

    public enum Status {
        DEFAULT,
        WRITED,
    }

    // Reports the bytes received since the previous tick, once per second.
    class UpdateSpeedTask extends TimerTask {

        @Override
        public void run() {
            // If currentBytes has dropped below lastBytes, the tick reports nothing and lastBytes
            // is left unchanged. For example, lastBytes 2000 and currentBytes 5000 give a delta of
            // 3000 bytes for that second.
            if (lastBytes <= currentBytes) {
                float delta = (currentBytes - lastBytes) * 1.0f;
                progressListener.onSpeedChanged(delta);
                lastBytes = currentBytes;
                speed = delta;
            }
        }
    }
}
