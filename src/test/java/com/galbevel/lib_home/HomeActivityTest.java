/*
 * Drives the home screen under Robolectric against a local StubServer and checks what it shows and
 * starts: the daily sentence, the update dialog and APK download, the phonetic menu grids and
 * their drag handle, learn and voice modes, the sponsor dialog gated by app_lock_time, and the
 * praise dialog. Most tests write preferences through pref before building the activity, because
 * the screen reads them as it opens. start waits for both server answers, and home also closes the
 * update dialog so later clicks are not covered by it. Dialogs and the AudioPlayer are static or
 * singletons that outlive each test, so tearDown clears them.
 */
package com.galbevel.lib_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galbevel.lib_net.entity.app.AdSetting;
import com.galbevel.phonogram.ShadowApkDexFile;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.qq.e.comm.managers.GDTAdSdk;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.base.AudioPlayer;
import app.home.DialogHelper;
import app.home.PhoneticMenuAdapter;
import app.home.UpdateDialog;
import app.home.VoiceModeTipDialog;
import app.reward.RewardAdDialog;
import app.storage.ApkUpdater;
import app.util.AppHolder;
import app.util.ChannelInitializer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The fourteen menu grids, in the order the group keys of PhoneticDetailActivity follow: three
     * single-vowel grids, two double-vowel grids, then nine consonant grids. Their adapters hold
     * 48 symbols between them.
     */
    private static final int[] GRIDS = {R.id.mm_gv_single, R.id.mm_gv_single_middle, R.id.mm_gv_single_back, R.id.mm_gv_double,
            R.id.mm_gv_double2, R.id.mm_gv_consonant, R.id.mm_gv_consonant2, R.id.mm_gv_consonant3,
            R.id.mm_gv_consonant4, R.id.mm_gv_consonant5, R.id.mm_gv_consonant6, R.id.mm_gv_consonant7,
            R.id.mm_gv_consonant8, R.id.mm_gv_consonant9};
    private Application app;

    /**
     * The StubServer is started once for the whole class, before any activity sends a request, and
     * setUp does not restart it.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowApkDexFile.initRouter();
        // the host's part: every clip the app plays is one second long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // splashAdSetting is static and the sponsor test sets it, so it is reset here to keep that
        // setting from reaching later tests.
        AppHolder.splashAdSetting = null;
        // The player is a singleton and the dialogs sit in static fields. If they were left open,
        // the next test would find the previous test's dialog or playing clip, and its assertNull
        // checks would fail.
        AudioPlayer.getInstance().stop();
        UpdateDialog.dismiss();
        DialogHelper.dismissCurrentDialog();
        VoiceModeTipDialog.Companion.dismissTipDialog();
    }

    /**
     * Polls done up to 1500 times. Each round runs the main looper's queued tasks and then sleeps
     * 20 ms, so answers from background work can be posted back, for at least 30 s of sleep in
     * all. The final assertTrue fails the test if done never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens home and waits for both answers of the stub: the update dialog and the sentence. */
    private HomeActivity start() throws InterruptedException {
        // setup() takes the activity through create, start and resume. The server answers are
        // applied only when await idles the looper.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Both answers are waited for because they arrive separately. One creates
        // UpdateDialog.alertDialog and the other fills the English sentence view.
        await(() -> UpdateDialog.alertDialog != null && ((TextView) home.findViewById(R.id.ah_tv_en_sentence)).length() > 0);
        return home;
    }

    private HomeActivity home() throws InterruptedException {
        HomeActivity home = start();
        // start always leaves the update dialog showing, so it is dismissed here for tests that do
        // not look at it.
        UpdateDialog.dismiss();
        return home;
    }

    /**
     * Writes value into a preferences file named name, under the same key name. For example,
     * pref("homeLearnMode", 1) stores int 1 under key homeLearnMode in file homeLearnMode. The
     * runtime type picks the putter: Long, then Integer, and anything else is cast to Boolean,
     * which throws ClassCastException for other types.
     */
    private void pref(String name, Object value) {
        android.content.SharedPreferences.Editor e = app.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        if (value instanceof Long) e.putLong(name, (Long) value);
        else if (value instanceof Integer) e.putInt(name, (Integer) value);
        else e.putBoolean(name, (Boolean) value);
        // commit writes synchronously, so the value is stored before this method returns.
        e.commit();
    }

    private Intent nextStarted() {
        // Pops the oldest activity start recorded by the shadow application, or returns null when
        // none is left. Each call consumes one start.
        return shadowOf(app).getNextStartedActivity();
    }

    private static PhoneticMenuAdapter adapter(HomeActivity home, int grid) {
        // The adapter is cast to PhoneticMenuAdapter, so a grid with any other adapter fails here
        // with ClassCastException.
        return (PhoneticMenuAdapter) ((GridView) home.findViewById(grid)).getAdapter();
    }

    /** Finger down at the first rawY and up at the last: a tap when only one is given. */
    private static void tap(View view, float... rawY) {
        // Both events share one timestamp, and x is fixed at 10. With one argument, down and up
        // land at the same height. With two, down is at the first and up at the last, which makes
        // an instant swipe. For example, (collapsedY + 5, expandedY - 20) is a fast upward swipe.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, 10, action == MotionEvent.ACTION_DOWN ? rawY[0] : rawY[rawY.length - 1], 0);
            view.dispatchTouchEvent(e);
            // Returns the obtained event to the pool once the view has handled it.
            e.recycle();
        }
    }

    @Test
    public void dailySentenceFromTheServer() throws Exception {
        HomeActivity home = home();
        // Reads the sentence list from stubs/data/api/sentences.json, relative to the working
        // directory. It then finds the entry whose en_sentence matches the shown text; if several
        // match, the last one wins.
        JsonArray all = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/api/sentences.json")), "UTF-8")).getAsJsonArray();
        String en = ((TextView) home.findViewById(R.id.ah_tv_en_sentence)).getText().toString();
        int day = -1;
        for (int i = 0; i < all.size(); i++) if (all.get(i).getAsJsonObject().get("en_sentence").getAsString().equals(en)) day = i;
        // The message is the shown text, so a failure reports which sentence was missing from the
        // list.
        assertTrue(en, day >= 0);
        // The Chinese sentence must come from the same entry as the English one.
        assertEquals(all.get(day).getAsJsonObject().get("cn_sentence").getAsString(),
                ((TextView) home.findViewById(R.id.ah_tv_cn_sentence)).getText().toString());
        // The background image is waited for on its own. A drawable that is still null after all
        // the polls fails the test.
        await(() -> ((android.widget.ImageView) home.findViewById(R.id.ah_bg)).getDrawable() != null);
    }

    @Test
    public void updateAnswerShowsBadgeAndDialogThatCloses() throws Exception {
        HomeActivity home = start();
        AlertDialog dialog = UpdateDialog.alertDialog;
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ah_tv_new_version).getVisibility());
        // Closing through du_iv_close must both hide the dialog and clear the static field. start
        // waits for that field to become non-null again on the next opening.
        dialog.findViewById(R.id.du_iv_close).performClick();
        assertFalse(dialog.isShowing());
        assertNull(UpdateDialog.alertDialog);
    }

    @Test
    public void updateTapOpensTheMarketWhenJumpStoreIsOne() throws Exception {
        HomeActivity home = start();
        // jump_store is changed on the activity's update info before the tap, so the image click
        // takes the store path instead of the download path tested further down.
        home.getUpdateInfo().setJump_store(1);
        AlertDialog dialog = UpdateDialog.alertDialog;
        dialog.findViewById(R.id.du_iv_image).performClick();
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market URI names the app's package id, and the dialog must be closed after the
        // start.
        assertEquals("market://details?id=com.galbevel.phonogram", market.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuHasFourteenGridsOfTheFortyEightSymbolsAndOpensAndShutsByTaps() throws Exception {
        HomeActivity home = home();
        int symbols = 0;
        // Sums the adapter counts over all fourteen grids. The total must be 48, with [iː] first
        // in the first grid and [w] first in the last grid.
        for (int grid : GRIDS) symbols += adapter(home, grid).getCount();
        assertEquals(48, symbols);
        assertEquals("[iː]", adapter(home, R.id.mm_gv_single).getItem(0));
        assertEquals("[w]", adapter(home, R.id.mm_gv_consonant9).getItem(0));

        View handle = home.findViewById(R.id.mm_iv_drag);
        assertFalse(home.getMenuExpanded());
        // A tap 5 px below the collapsed position opens the menu. The same tap 5 px below the
        // expanded position shuts it again.
        tap(handle, home.getCollapsedY() + 5);
        assertTrue(home.getMenuExpanded());
        tap(handle, home.getExpandedY() + 5);
        assertFalse(home.getMenuExpanded());
        // a fast swipe up whose finger lifts above the open position opens it
        tap(handle, home.getCollapsedY() + 5, home.getExpandedY() - 20);
        assertTrue(home.getMenuExpanded());
    }

    @Test
    public void updateTapDownloadsTheApkIntoTheDownloadFolderThenOpensSettings() throws Exception {
        start();
        // With jump_store left at 0, tapping the image starts the download and opens
        // SettingsActivity at once, before the file is complete.
        UpdateDialog.alertDialog.findViewById(R.id.du_iv_image).performClick();
        assertEquals("com.galbevel.lib_setting.SettingsActivity", nextStarted().getComponent().getClassName());
        ApkUpdater updater = ApkUpdater.getInstance();
        // Waits for updater state 2. After that, progress must read 100, and phonogram1.1.0.apk in
        // the app's external Downloads folder must not be empty.
        await(() -> updater.state == 2);
        assertEquals(100, updater.progress);
        assertTrue(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "phonogram1.1.0.apk").length() > 0);
    }

    @Test
    public void entryButtonsOpenTheirScreensSettingsWithTheUpdate() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.ah_iv_settings).performClick();
        Intent settings = nextStarted();
        assertEquals("com.galbevel.lib_setting.SettingsActivity", settings.getComponent().getClassName());
        // Settings receives the update info as extras: the version, the download URL, jump_store
        // (where -1 would mean the extra is missing) and an app list with two entries.
        assertEquals("1.1.0", settings.getStringExtra("new_version"));
        assertEquals(home.getUpdateInfo().getDownload_url(), settings.getStringExtra("download_url"));
        assertEquals(0, settings.getIntExtra("jump_store", -1));
        assertEquals(2, ((java.util.List<?>) settings.getSerializableExtra("app_list")).size());
        // Buttons and screen class names pair up by index. Each click must start the screen at the
        // same index, prefixed with com.galbevel.
        int[] buttons = {R.id.mm_tv_alphabet, R.id.mm_tv_en_knowledge, R.id.mm_tv_num_date_table, R.id.mm_tv_phonetic_comparison};
        String[] screens = {"lib_alphabet.AlphabetActivity", "lib_alphabet.EnKnowledgeActivity", "lib_alphabet.NumDateTableActivity",
                "lib_phonetic.PhoneticComparisonActivity"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals("com.galbevel." + screens[i], nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void learnModeTapOpensTheDetailWithTheGroupBoundsItReads() throws Exception {
        // Mode 1 is learn mode; the tabs test shows the learn tab sets 1 and the voice tab sets 0.
        pref("homeLearnMode", 1);
        HomeActivity home = home();
        ((GridView) home.findViewById(R.id.mm_gv_double2)).performItemClick(null, 1, 1);
        Intent detail = nextStarted();
        assertEquals("com.galbevel.lib_phonetic.PhoneticDetailActivity", detail.getComponent().getClassName());
        assertEquals(18, detail.getIntExtra("position", -1));
        assertEquals("eə", detail.getStringArrayExtra("data")[18]);
        // the last index of each group, under the names PhoneticDetailActivity reads
        int last = -1;
        for (int i = 0; i < GRIDS.length; i++) {
            String key = i < 3 ? "singlePosition" + (i + 1) : i == 3 ? "doublePosition" : i == 4 ? "doublePosition2" : "consonantPosition" + (i - 4);
            last += adapter(home, GRIDS[i]).getCount();
            assertEquals(key, last, detail.getIntExtra(key, -1));
        }
    }

    @Test
    public void menuOpensExpandedOnTheSecondOpeningOfADay() throws Exception {
        // A stored 0 counts as no opening yet today. The first home screen stays collapsed and
        // stores the current time.
        pref("lastMenuUpdateTime", 0L);
        assertFalse(home().getMenuExpanded());
        long first = app.getSharedPreferences("lastMenuUpdateTime", 0).getLong("lastMenuUpdateTime", 0);
        assertTrue(first > 0);
        // A second opening on the same day starts expanded.
        assertTrue(home().getMenuExpanded());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // A time from yesterday counts as a new day. The menu is collapsed again, and the stored
        // time is refreshed to a value no earlier than the first one.
        pref("lastMenuUpdateTime", yesterday.getTimeInMillis());
        assertFalse(home().getMenuExpanded());
        assertTrue(app.getSharedPreferences("lastMenuUpdateTime", 0).getLong("lastMenuUpdateTime", 0) >= first);
    }

    @Test
    public void tabsSwitchModeOnceShowTheVoiceTipAndAreRemembered() throws Exception {
        // The test starts in learn mode with the tip still enabled, so tapping voice is a real
        // mode change that shows the tip.
        pref("homeLearnMode", 1);
        pref("showVoiceModeTip", true);
        HomeActivity home = home();
        home.findViewById(R.id.ah_tv_voice).performClick();
        // The mode is set both on the activity and on the grids' adapters; the last grid is
        // checked as a sample.
        assertEquals(0, home.getMode());
        assertEquals(0, adapter(home, R.id.mm_gv_consonant9).getMode());
        assertTrue(VoiceModeTipDialog.tipDialog.isShowing());
        // The no-tip button closes the dialog, clears the static field and stores false under
        // showVoiceModeTip.
        VoiceModeTipDialog.tipDialog.findViewById(R.id.phmt_tv_notip).performClick();
        assertNull(VoiceModeTipDialog.tipDialog);
        assertFalse(app.getSharedPreferences("showVoiceModeTip", 0).getBoolean("showVoiceModeTip", true));

        home.findViewById(R.id.ah_tv_learn).performClick();
        assertEquals(1, adapter(home, R.id.mm_gv_single).getMode());
        home.findViewById(R.id.ah_tv_voice).performClick();
        // After opting out, switching back to voice shows no tip.
        assertNull(VoiceModeTipDialog.tipDialog);
        // a new home screen opens in the mode last chosen
        assertEquals(0, adapter(home(), R.id.mm_gv_double).getMode());
    }

    @Test
    public void voiceModeTapPlaysTheSymbolAndTheCellShowsPlaying() throws Exception {
        pref("homeLearnMode", 0);
        // A lock time of Long.MAX_VALUE is always in the future. The sponsor test shows that taps
        // still play while the current time is before the lock.
        pref("app_lock_time", Long.MAX_VALUE);
        HomeActivity home = home();
        GridView grid = home.findViewById(R.id.mm_gv_double2);
        // Gives the grid a real size, 600 px wide with unbounded height, and lays it out before
        // the click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 600, grid.getMeasuredHeight());
        grid.performItemClick(null, 1, 1);
        // [eə], the 19th symbol
        assertEquals("http://dns.static.example/phonetic/audio/19.mp3", AudioPlayer.getInstance().getCurrentPath());
        // Playback is polled for rather than asserted at once, because the player reports it
        // active only after the looper has run.
        await(() -> AudioPlayer.getInstance().isPlaybackActive());
        PhoneticMenuAdapter adapter = adapter(home, R.id.mm_gv_double2);
        assertTrue(adapter.getStarted());
        // A cell freshly built for position 1 shows the playing state through the main color on
        // its vowel text.
        View cell = adapter.getView(1, null, grid);
        assertEquals(home.getResources().getColor(R.color.public_mainColor), ((TextView) cell.findViewById(R.id.im_tv_vowel)).getCurrentTextColor());
    }

    @Test
    public void sponsorDialogTakesThePlaceOfPlayingOnceTheLockTimeHasPassed() throws Exception {
        pref("homeLearnMode", 0);
        HomeActivity home = home();
        // With a splash ad setting in place, the lock time decides between playing and the sponsor
        // dialog. A lock one minute ahead still lets play start.
        AppHolder.splashAdSetting = new AdSetting("video_inspire", 1, 2);
        pref("app_lock_time", System.currentTimeMillis() + 60_000);
        AudioPlayer.getInstance().play("http://dns.static.example/phonetic/audio/1.mp3", null, 1, 0, 0);
        assertEquals("http://dns.static.example/phonetic/audio/1.mp3", AudioPlayer.getInstance().getCurrentPath());
        AudioPlayer.getInstance().stop();

        // Once the current time is past the lock, a tap shows RewardAdDialog instead of playing,
        // so the current path stays empty.
        pref("app_lock_time", System.currentTimeMillis() - 1);
        ((GridView) home.findViewById(R.id.mm_gv_single)).performItemClick(null, 0, 0);
        assertTrue(RewardAdDialog.dialog.isShowing());
        assertEquals("", AudioPlayer.getInstance().getCurrentPath());
        // After closing, the dialog may be either hidden or cleared, and nothing plays.
        RewardAdDialog.dialog.findViewById(R.id.pau_iv_close).performClick();
        assertFalse(RewardAdDialog.dialog != null && RewardAdDialog.dialog.isShowing());
        assertEquals("", AudioPlayer.getInstance().getCurrentPath());

        // a watched reward video keeps the dialog away until the next midnight
        ((GridView) home.findViewById(R.id.mm_gv_single)).performItemClick(null, 0, 0);
        // Both ad SDK delivery flags are switched on only around the unlock click and its looper
        // run. finally turns them off again so later tests get no ads.
        TTAdSdk.deliverAds = GDTAdSdk.deliverAds = true;
        try {
            RewardAdDialog.dialog.findViewById(R.id.pau_ll_unlock).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            TTAdSdk.deliverAds = GDTAdSdk.deliverAds = false;
        }
        assertNull(RewardAdDialog.dialog);
        // Builds the next local midnight by taking tomorrow's date and zeroing the hour, minute,
        // second and millisecond. The stored lock must fall within the first second after it, from
        // 00:00:00.000 to 00:00:00.999.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        for (int field : new int[] {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) midnight.set(field, 0);
        long lock = app.getSharedPreferences("app_lock_time", 0).getLong("app_lock_time", 0);
        assertTrue(lock >= midnight.getTimeInMillis() && lock < midnight.getTimeInMillis() + 1000);
    }

    @Test
    public void praiseDialogOnTheFiftiethCountOfAVersionInListedChannelsOnly() throws Exception {
        HomeActivity home = home();
        // The count key carries the installed versionName, so each version counts its openings
        // separately.
        String key = "versionTotalOpenTime" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // Set to 49 so that the next counted call reaches 50.
        pref(key, 49);
        // the manifest's channel is not a listed one: nothing counts
        home.maybeShowPraiseDialog();
        assertEquals(49, app.getSharedPreferences(key, 0).getInt(key, 0));

        // The channel from the manifest is saved so finally can restore it, because channel()
        // rewrites static AppHolder state that outlives this test.
        String manifestChannel = AppHolder.getChannel();
        channel("huawei");
        try {
            // In a listed channel, the first call moves the count to 50 and shows no dialog. The
            // call that finds 50 already stored shows the dialog and stores 51.
            home.maybeShowPraiseDialog();
            assertEquals(50, app.getSharedPreferences(key, 0).getInt(key, 0));
            assertNull(DialogHelper.currentDialog);
            home.maybeShowPraiseDialog();
            assertTrue(DialogHelper.currentDialog.isShowing());
            assertEquals(51, app.getSharedPreferences(key, 0).getInt(key, 0));
            // Evaluate opens the market page and clears the dialog. A later call that finds 51
            // shows nothing and leaves the count unchanged.
            DialogHelper.currentDialog.findViewById(R.id.pe_tv_evaluate).performClick();
            assertEquals("market://details?id=com.galbevel.phonogram", nextStarted().getDataString());
            assertNull(DialogHelper.currentDialog);
            home.maybeShowPraiseDialog();
            assertNull(DialogHelper.currentDialog);
            assertEquals(51, app.getSharedPreferences(key, 0).getInt(key, 0));
            // Close and feedback are each tried from a stored count of 50, and both dismiss the
            // dialog. Only feedback starts an activity, so FeedbackActivity is the one start
            // queued, followed by none.
            for (int button : new int[] {R.id.pe_iv_close, R.id.pe_tv_feedback}) {
                pref(key, 50);
                home.maybeShowPraiseDialog();
                AlertDialog dialog = DialogHelper.currentDialog;
                dialog.findViewById(button).performClick();
                assertFalse(dialog.isShowing());
                assertNull(DialogHelper.currentDialog);
            }
            assertEquals("com.galbevel.lib_setting.FeedbackActivity", nextStarted().getComponent().getClassName());
            assertNull(nextStarted());
        } finally {
            channel(manifestChannel);
        }
    }

    /** Puts a channel in the manifest's meta-data and lets AppHolder read it again. */
    private void channel(String name) throws Exception {
        // Writes the channel into the application meta-data held by the shadow package manager.
        android.os.Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("UMENG_CHANNEL", name);
        // channelLazy caches its value, so _value is set back to Kotlin's UNINITIALIZED_VALUE
        // marker. The next AppHolder.getChannel() then recomputes from the new meta-data instead
        // of returning the cached channel.
        java.lang.reflect.Field value = AppHolder.channelLazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(AppHolder.channelLazy, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null));
        // A Kotlin lazy that has computed its value drops its initializer. The initializer is put
        // back to ChannelInitializer so the next read has something to run.
        java.lang.reflect.Field initializer = AppHolder.channelLazy.getClass().getDeclaredField("initializer");
        initializer.setAccessible(true);
        initializer.set(AppHolder.channelLazy, ChannelInitializer.INSTANCE);
    }
}
