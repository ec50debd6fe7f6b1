/*
 * Robolectric tests open SettingsActivity with the extras home passes and check its version row,
 * update download, share entries, links to other screens and recommended apps. The version row's
 * text depends on the shared ApkUpdater singleton's task, state and progress, and on whether the
 * APK file is already in the download directory. Tests set these directly, and reset() clears them
 * after each test, deletes the file and restores launchCount. open() builds the activity from
 * extras, and next() pops the next activity intent the application started.
 */
package com.galbevel.lib_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.download.DownloadTask;
import app.feedback.DialogHelper;
import app.storage.ApkUpdater;
import app.util.AppHolder;

import com.galbevel.lib_net.entity.home.RecommendAppBean;
import com.galbevel.phonogram.ShadowApkDexFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The settings screen as home opens it: the version row, the download, share and recommended apps. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Used as download_url whenever a new version is given; the tests expect the downloaded file
     * to be named phonogram1.1.0.apk.
     */
    static final String APK = "http://static.example/phonetic/apk/phonogram-1.1.0.apk";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ShadowApkDexFile.initRouter();
    }

    @After
    public void reset() {
        ApkUpdater updater = ApkUpdater.getInstance();
        // ApkUpdater is a singleton and the APK file survives between tests, so both are reset
        // here to keep the next test from seeing a download in progress or a finished one.
        updater.task = null;
        updater.state = 0;
        updater.progress = 0;
        new File(DownloadTask.getDownloadDirectory(), "phonogram1.1.0.apk").delete();
        // One test sets launchCount to 0 to hide the recommended block, so it goes back to 1 for
        // the others.
        AppHolder.launchCount = 1;
    }

    /** The extras as home's update dialog and settings button put them in the bundle. */
    static SettingsActivity open(String newVersion, Integer jumpStore, ArrayList<RecommendAppBean> apps) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        intent.putExtra("new_version", newVersion);
        // download_url is only set when a version is set, so open(null, ...) gives the activity no
        // update.
        intent.putExtra("download_url", newVersion == null ? null : APK);
        // jump_store and app_list are left out when null, so the activity sees them as absent
        // rather than as null values.
        if (jumpStore != null) intent.putExtra("jump_store", jumpStore);
        if (apps != null) intent.putExtra("app_list", apps);
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    static String version(Activity activity) {
        return ((TextView) activity.findViewById(R.id.as_tv_version)).getText().toString();
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper each time;
     * FeedbackProtocolTest uses it too.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Each call takes one intent off the application's queue, so consecutive calls return
     * consecutive launches.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void versionRowShowsEachState() throws Exception {
        SettingsActivity current = open(null, null, null);
        // With no new version the row shows the current version, a tap only shows the
        // already-up-to-date toast, and an offered version equal to the current one counts the
        // same.
        assertEquals("1.0.0", version(current));
        current.findViewById(R.id.as_ll_version).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals("1.0.0", version(open("1.0.0", 0, null)));

        assertEquals("有新版本更新", version(open("1.1.0", 0, null)));

        // A running task in state 1 makes the row show its progress, 42 here, and opening the
        // screen adds a listener to that task.
        ApkUpdater updater = ApkUpdater.getInstance();
        updater.task = new DownloadTask();
        updater.state = 1;
        updater.progress = 42;
        assertEquals("正在下载最新版本：42%", version(open("1.1.0", 0, null)));
        assertTrue(updater.task.listeners.size() > 0);

        // State 0 with the APK file already present reads as a finished download.
        updater.state = 0;
        assertTrue(new File(DownloadTask.getDownloadDirectory(), "phonogram1.1.0.apk").createNewFile());
        assertEquals("新版本下载完成，立即更新", version(open("1.1.0", 0, null)));
    }

    @Test
    public void versionRowDownloadsTheApkAndInstallsItThroughTheFileProvider() throws Exception {
        SettingsActivity activity = open("1.1.0", 0, null);
        // The first tap starts the download; state 2 marks completion, after which the row changes
        // and an install intent is launched.
        activity.findViewById(R.id.as_ll_version).performClick();
        assertEquals("正在下载最新版本", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ApkUpdater.getInstance().state == 2);
        assertEquals("新版本下载完成，立即更新", version(activity));
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "phonogram1.1.0.apk");
        assertTrue(apk.length() > 0);
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.galbevel.file_provider.fileprovider/download/phonogram1.1.0.apk", install.getData().toString());

        // A second tap after completion launches an install intent for the same URI.
        activity.findViewById(R.id.as_ll_version).performClick();
        assertEquals(install.getData(), next().getData());
    }

    @Test
    public void versionRowOpensTheMarketWhenJumpStoreIsOne() {
        // With jump_store 1 the tap opens the app's market page, and state stays 0, so nothing is
        // downloaded.
        open("1.1.0", 1, null).findViewById(R.id.as_ll_version).performClick();
        assertEquals(Uri.parse("market://details?id=com.galbevel.phonogram"), next().getData());
        assertEquals(0, ApkUpdater.getInstance().state);
    }

    @Test
    public void runningDownloadIsCancelledFromTheBottomDialog() {
        ApkUpdater updater = ApkUpdater.getInstance();
        updater.task = new DownloadTask();
        updater.state = 1;
        updater.progress = 30;
        SettingsActivity activity = open("1.1.0", 0, null);

        // While a download runs, a tap opens a confirm dialog; its cancel button only closes it
        // and the download keeps state 1.
        activity.findViewById(R.id.as_ll_version).performClick();
        DialogHelper.dialog.findViewById(R.id.pcd_tv_cancel).performClick();
        assertNull(DialogHelper.dialog);
        assertEquals(1, updater.state);

        activity.findViewById(R.id.as_ll_version).performClick();
        // The ok button cancels the task, shows a toast, sets state back to 0 and returns the row
        // to the new-version text.
        DialogHelper.dialog.findViewById(R.id.pcd_tv_ok).performClick();
        assertNull(DialogHelper.dialog);
        assertEquals("已取消下载更新", ShadowToast.getTextOfLatestToast());
        assertEquals(0, updater.state);
        assertTrue(updater.task.isCancelled());
        assertEquals("有新版本更新", version(activity));
    }

    @Test
    public void shareRowAndTitleShareIconShareTheAppLink() {
        SettingsActivity activity = open(null, null, null);
        activity.findViewById(R.id.as_ll_share).performClick();
        // The share intent arrives wrapped as EXTRA_INTENT of the started intent, as a chooser
        // would carry it.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://www.sample-vendor.example/download/phonetic/", send.getStringExtra(Intent.EXTRA_TEXT));

        // The share icon in the title bar is visible and shares a different link from the share
        // row.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tl_iv_share).getVisibility());
        activity.findViewById(R.id.tl_iv_share).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://www.appvendor.example/download/phonetic/", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackAndProtocolRowsOpenTheirScreens() {
        SettingsActivity activity = open(null, null, null);
        activity.findViewById(R.id.as_ll_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), next().getComponent().getClassName());
        // The privacy row opens the protocol screen with type 0 and the user-privacy row opens it
        // with type 1.
        for (int row : new int[] {R.id.as_ll_user_privacy, R.id.as_ll_privacy}) {
            activity.findViewById(row).performClick();
            Intent protocol = next();
            assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());
            assertEquals(row == R.id.as_ll_privacy ? 0 : 1, protocol.getIntExtra("type", -1));
        }
    }

    static ArrayList<RecommendAppBean> apps() {
        ArrayList<RecommendAppBean> apps = new ArrayList<>();
        // Two apps whose sixth constructor value differs; in the test below the first (0) opens
        // its download page and the second (1) opens its market page by package name.
        apps.add(new RecommendAppBean("单词卡片", "卡片式记忆", "http://static.example/app/icon/w.png", "http://www.appvendor.example/download/word_cards/", "com.galbevel.wordcards", 0, 0));
        apps.add(new RecommendAppBean("口语跟读", "练习口语", "http://static.example/app/icon/s.png", "http://www.appvendor.example/download/speak/", "com.galbevel.speak", 1, 0));
        return apps;
    }

    @Test
    public void recommendedAppsOpenTheirDownloadPageOrMarket() {
        LinearLayout list = open(null, null, apps()).findViewById(R.id.as_ll_apps);
        // Two apps yield three children, and the app views sit at indexes 0 and 2.
        assertEquals(3, list.getChildCount());
        RecommendAppView first = (RecommendAppView) list.getChildAt(0);
        assertEquals("单词卡片", first.nameView.getText().toString());
        assertEquals("卡片式记忆", first.descView.getText().toString());
        first.performClick();
        assertEquals(Uri.parse("http://www.appvendor.example/download/word_cards/"), next().getData());
        list.getChildAt(2).performClick();
        assertEquals(Uri.parse("market://details?id=com.galbevel.speak"), next().getData());
        // an app without a download page: a toast, as the market branch shows
        first.appBean.setDownload_page(null);
        first.performClick();
        assertEquals("打开下载页面失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recommendedBlockShowsOnlyWithTheEntranceOnAndApps() {
        // The block shows only with a non-empty app list and a non-zero launchCount; an empty
        // list, a missing list or launchCount 0 each hide it.
        assertEquals(View.VISIBLE, open(null, null, apps()).findViewById(R.id.as_ll_recommend).getVisibility());
        assertEquals(View.GONE, open(null, null, new ArrayList<>()).findViewById(R.id.as_ll_recommend).getVisibility());
        assertEquals(View.GONE, open(null, null, null).findViewById(R.id.as_ll_recommend).getVisibility());
        AppHolder.launchCount = 0;
        assertEquals(View.GONE, open(null, null, apps()).findViewById(R.id.as_ll_recommend).getVisibility());
    }
}
