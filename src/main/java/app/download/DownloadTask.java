/*
 * Downloads an APK on a background thread and reports progress to registered listeners on the main
 * thread. The task takes the source URL and a version name, streams the body into a ".apk.tmp"
 * file in the app's external Downloads directory, then renames it to ".apk". Progress is a
 * percentage from 0 to 99 while bytes arrive, 100 once the rename step runs, and -1 on any
 * failure.
 */
package app.download;

import android.os.AsyncTask;
import android.os.Environment;

import app.util.AppHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownloadTask extends AsyncTask<String, Integer, String> {
    /**
     * Listeners are notified in insertion order; a listener may remove itself during onProgress
     * because updates iterate over a copy.
     */
    public ArrayList<DownloadListener> listeners = new ArrayList<>();

    @Override
    public String doInBackground(String... params) {
        HttpURLConnection con = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(params[0]);
            con = (HttpURLConnection) url.openConnection();
            is = con.getInputStream();
            int totalLen = con.getContentLength();
            // params[1] is the version name, so version "2.1" gives "phonogram2.1.apk.tmp"; the
            // final name only appears after the rename.
            String path = getDownloadDirectory() + "/phonogram" + params[1] +".apk.tmp";
            File file = new File(path);
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int realLen = 0;
            int len = 0;
            // Each chunk is flushed so the file on disk tracks the reported progress.
            while((len = is.read(buf)) > 0){
                fos.write(buf, 0, len);
                fos.flush();
                realLen += len;
                // Without a content length (-1) the progress stays 0 until the end.
                int progress = totalLen > 0 ? (int) (realLen * 1.0f / totalLen* 100) : 0;
                // Progress is capped at 99 so that 100 only means the completed file has been
                // renamed. With totalLen 2048, the second 1024-byte chunk would compute 100 and is
                // reported as 99.
                if (progress >= 100){
                    progress = 99;
                }
                publishProgress(progress);
            }
            is.close();
            fos.close();
            file = new File(path);
            if (file.exists()){
                file.renameTo(new File(getDownloadDirectory()+"/phonogram"+params[1]+".apk"));
                publishProgress(100);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // -1 tells listeners the download failed, whatever the exception was.
            publishProgress(-1);
        } finally {
            // Closing again here covers an exception that skipped the earlier close calls.
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
            if (con != null) con.disconnect();
        }
        return null;
    }


    /**
     * Returns the app-specific external Downloads directory, creating it if needed; installApk
     * builds its lookup path from the same directory.
     */
    public static String getDownloadDirectory(){
        File file = AppHolder.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (!file.exists()){
            file.mkdirs();
        }
        return file.getPath();
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);

    }

    /**
     * Runs on the main thread before doInBackground, so listeners can reset their state first.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        for (DownloadListener listener : listeners) {
            listener.onDownloadStart();
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // A copy is iterated because ApkUpdater.onProgress removes itself from this list on
        // failure, which would otherwise break the loop.
        for (DownloadListener listener : new ArrayList<>(listeners)) {
            listener.onProgress(values[0]);
        }
    }

    public interface DownloadListener {
        void onDownloadStart();

        void onProgress(int progress);
    }
}
