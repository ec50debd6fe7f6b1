/*
 * Keeps one process-wide updater that drives an APK download, tracks its progress and state, and
 * launches the installer or app store. startDownload replaces any running task with a fresh
 * DownloadTask, and the updater registers itself as a listener so its fields follow the task. The
 * state field is 0 when idle, 1 while downloading and 2 once progress reaches 100. Screens attach
 * and detach listeners through addListener and removeListener, which act only on the current task.
 * installApk only succeeds once the finished file exists, and otherwise resets the state to idle.
 */
package app.storage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.download.DownloadTask;
import app.util.AppHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public final class ApkUpdater implements DownloadTask.DownloadListener {
    /**
     * Holds the lazily created singleton that getInstance returns.
     */
    public static final Companion companion = new Companion(null);

    public static ApkUpdater instance;

    public int progress;
    public int state;
    public String url = "";

    public DownloadTask task;

    public ApkUpdater(DefaultConstructorMarker marker) {
    }

    public static ApkUpdater getInstance() {
        return companion.getInstance();
    }

    /**
     * A new DownloadTask is built on every call because an AsyncTask can be executed only once;
     * the old one is cancelled so two downloads do not race to write the same file.
     */
    public final void startDownload(@NotNull String url, @NotNull String versionName, @Nullable DownloadTask.DownloadListener listener) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(versionName, "versionName");
        DownloadTask oldTask = this.task;
        if (oldTask != null) {
            oldTask.cancel(true);
        }
        this.state = 1;
        this.progress = 0;
        this.url = url;
        DownloadTask newTask = new DownloadTask();
        this.task = newTask;
        // The updater follows the download itself, so state and progress move with no screen open
        newTask.listeners.add(this);
        // indexOf prevents the same listener being added twice; the check also covers a caller
        // that passes the updater itself.
        if (listener != null && newTask.listeners.indexOf(listener) < 0) {
            newTask.listeners.add(listener);
        }

        DownloadTask current = this.task;
        if (current != null) {
            // The URL and version name become params[0] and params[1] in
            // DownloadTask.doInBackground.
            current.execute(url, versionName);
        }

    }

    public final boolean installApk(@NotNull String versionName) {
        Intrinsics.checkNotNullParameter(versionName, "versionName");
        // This is the name DownloadTask gives the file after renaming, so it exists only after a
        // completed download.
        File file = new File(DownloadTask.getDownloadDirectory() + File.separator + "phonogram" + versionName + ".apk");
        if (!file.exists()) {
            // A missing file means no usable download, so the updater drops the task and goes back
            // to idle.
            this.task = null;
            this.progress = 0;
            this.state = 0;
            return false;
        }

        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context; the read grant lets the installer open the content URI.
        Intent intent = (new Intent("android.intent.action.VIEW")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(AppHolder.getContext(), "com.galbevel.file_provider.fileprovider", file);
            Intrinsics.checkNotNullExpressionValue(uri, "FileProvider.getUriForFi\u2026vider.fileprovider\",file)");
        } else {
            uri = Uri.fromFile(file);
            Intrinsics.checkNotNullExpressionValue(uri, "Uri.fromFile(file)");
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        AppHolder.getContext().startActivity(intent);
        return true;
    }

    public final void removeListener(@NotNull DownloadTask.DownloadListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        DownloadTask current = this.task;
        if (current != null) {
            current.listeners.remove(listener);
        }

    }

    /**
     * Maps progress to state: 45 gives state 1, 100 gives state 2, and -1 gives state 0 with
     * progress reset. If the state is already 0, for example after installApk found no file, the
     * updater detaches from the task as well.
     */
    @Override
    public void onProgress(int progress) {
        this.progress = progress;
        if (progress == -1 || this.state == 0) {
            DownloadTask current = this.task;
            if (current != null) {
                current.listeners.remove(this);
            }
            this.state = 0;
            this.progress = 0;
        } else if (this.progress < 100) {
            this.state = 1;
        } else {
            this.state = 2;
        }
    }

    @Override
    public void onDownloadStart() {
        this.state = 1;
        this.progress = 0;
    }

    public final void addListener(@NotNull DownloadTask.DownloadListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        DownloadTask current = this.task;
        if (current != null && current.listeners.indexOf(listener) < 0) {
            current.listeners.add(listener);
        }

    }

    public final void openMarket(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Opens the store page for the app's package id; the catch covers devices with no app that
        // handles market URIs, where a short toast is shown instead.
        Uri marketUri = Uri.parse("market://details?id=com.galbevel.phonogram");
        Intent intent = (new Intent("android.intent.action.VIEW", marketUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "打开应用市场失败", Toast.LENGTH_SHORT).show();
        }

    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Synchronized, so concurrent first calls still create only one instance.
         */
        public final synchronized ApkUpdater getInstance() {
            if (ApkUpdater.instance == null) {
                ApkUpdater.instance = new ApkUpdater(null);
            }
            ApkUpdater updater = ApkUpdater.instance;
            Intrinsics.checkNotNull(updater);
            return updater;
        }
    }
}
