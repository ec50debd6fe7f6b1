package app.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.style.MetricAffectingSpan;
import android.text.style.TypefaceSpan;

import app.util.AppHolder;

import java.io.File;

/**
 * Helpers shared by the screens: channel, network state, audio and recording paths, cache keys,
 * the phonetic font span.
 */
public final class PhoneticUtils {

    /**
     * Channel written in the manifest's UMENG_CHANNEL meta-data; null when there is none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sound of one phonetic symbol on the static server.
     */
    public static String getAudioUrl(int id) {
        return "http://dns.static.example/phonetic/audio/" + id + ".mp3";
    }

    /**
     * File the user's recording of a phonetic id or a word goes to; one file per name (the word
     * list checks for this file by its own path).
     */
    public static String getRecordPath(Context context, Object name) {
        File dir = context.getExternalFilesDir("record");
        dir.mkdirs();
        return new File(dir, "record_" + name + ".mp3").getPath();
    }

    /**
     * True once a recording of this phonetic id has been saved.
     */
    public static boolean isDownloaded(Context context, int id) {
        return new File(getRecordPath(context, id)).exists();
    }

    // ObjectCache keys are the files the lists are saved to
    public static String practiseCacheKey(Context context, int id) {
        return new File(context.getCacheDir(), "practise_" + id).getPath();
    }

    public static String examCacheKey(Context context, int id) {
        return new File(context.getCacheDir(), "exam_" + id).getPath();
    }

    /**
     * Span that draws its text with the phonetic font from the assets.
     */
    public static MetricAffectingSpan createPhoneticSpan() {
        return new TypefaceSpan(Typeface.createFromAsset(AppHolder.getContext().getAssets(), "Kingsoft-Phonetic.ttf"));
    }
}
