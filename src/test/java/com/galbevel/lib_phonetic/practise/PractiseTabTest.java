/*
 * Robolectric tests drive the phonetic detail screen's practise tab: they fill the cached practise
 * and exam lists, check the rows the adapter builds, and check the unlock gate and its reward
 * flow. Each test starts the stub server and router, clears the in-memory object cache and resets
 * the static reward-ad globals. It then opens the detail activity through host(), which moves the
 * pager to its second page and returns that PractiseFragment. Unlock state lives in per-symbol and
 * all-symbol lock times kept in SharedPreferences, which the helpers read and write directly.
 * Static flags on the two ad SDK classes decide which network delivers a reward, and tearDown
 * switches both off again.
 */
package com.galbevel.lib_phonetic.practise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galbevel.lib_net.entity.app.AdSetting;
import com.galbevel.lib_net.entity.phonetic.PhoneticExamAnswer;
import com.galbevel.lib_net.entity.phonetic.PhoneticExamEntity;
import com.galbevel.lib_net.entity.phonetic.PhoneticPractiseEntity;
import com.galbevel.lib_phonetic.ExamActivity;
import com.galbevel.lib_phonetic.PhoneticDetailActivity;
import com.galbevel.lib_phonetic.PhoneticPractiseActivity;
import com.galbevel.lib_phonetic.PractiseFragment;
import com.galbevel.lib_phonetic.R;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.common.util.PhoneticUtils;
import app.practice.ui.PraticeTypeBean;
import app.storage.ObjectCache;
import app.storage.ObjectSaver;
import app.util.AppHolder;
import com.galbevel.phonogram.ShadowApkDexFile;
import stubserver.StubServer;

/** The detail screen's practise tab: the list, the unlock gate and its reward fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class PractiseTabTest {
    /**
     * One hour in milliseconds; tests place lock times ahead of or behind the clock with it, and
     * 96 * HOUR is the four days a single-symbol reward adds.
     */
    private static final long HOUR = 3600000L;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Controller of the most recently opened detail screen, reassigned by every host() call, so a
     * test can pause and resume the activity it is checking.
     */
    private org.robolectric.android.controller.ActivityController<PhoneticDetailActivity> detail;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ShadowApkDexFile.initRouter();
        // Emptying the memory map keeps lists put there by an earlier test from reaching this
        // one's fragment.
        ObjectCache.getInstance().memory.clear();
        // A null reward setting and lockFlag 0 are the baseline; tests that need ads on, or a
        // different first network, set these statics themselves.
        AppHolder.rewardAdSetting = null;
        AppHolder.lockFlag = 0;
    }

    @After
    public void tearDown() {
        // The delivery flags are static on the SDK classes, so they would leak into later tests if
        // not switched off here.
        TTAdSdk.deliverAds = false;
        GDTAdSdk.deliverAds = false;
    }

    /**
     * Polls up to 300 times, sleeping 10 ms and then idling the main looper, so posted UI work can
     * run between checks; that gives about 3 seconds, after which the final assert fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The detail screen as home's symbol tap opens it (its group bounds only title it), on its practise tab. */
    private PractiseFragment host(int id) throws Exception {
        // The position extra is zero-based, so id 7 maps to position 6, the last of the seven
        // symbols, and id 1 maps to position 0, "iː", which is the name extra the click test
        // expects.
        Intent intent = new Intent(context, PhoneticDetailActivity.class).putExtra("position", id - 1)
                .putExtra("data", "iː ɪ e æ ɜː ə ʌ".split(" "));
        detail = Robolectric.buildActivity(PhoneticDetailActivity.class, intent).setup().visible();
        // The pager's fragments appear only after setup, so the wait ensures index 1, the practise
        // tab, exists before the page is changed and the fragment is read.
        waitFor(() -> detail.get().getFragments().size() == 2);
        ((ViewPager) detail.get().findViewById(R.id.apd_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return (PractiseFragment) detail.get().getFragments().get(1);
    }

    /**
     * showAd 1 turns the reward gate on and 0 turns it off; channel chooses which ad network the
     * unlock tries first, as the fallback test uses it.
     */
    private static AdSetting adSetting(int showAd, int channel) {
        return new AdSetting("practise", showAd, channel);
    }

    /**
     * Each lock time is stored in a preference file whose key has the same name; 0 comes back when
     * nothing has been stored.
     */
    private long lockTime(String name) {
        return context.getSharedPreferences(name, 0).getLong(name, 0);
    }

    private void setLockTime(String name, long time) {
        // commit() writes synchronously, so the fragment's next gate check already sees the new
        // time.
        context.getSharedPreferences(name, 0).edit().putLong(name, time).commit();
    }

    /** A row of the list, scrolled into view as the user scrolls the tab. */
    private View row(PractiseFragment fragment, int position) {
        RecyclerView recycler = fragment.getView().findViewById(R.id.fp_recycler);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // scrolling and idling first lets rows far down, such as 5, be found.
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowStatus(PractiseFragment fragment, int position) {
        return ((TextView) row(fragment, position).findViewById(R.id.ipr_tv_status)).getText().toString();
    }

    /**
     * Builds an exam with four fixed choices, the given right answers and the given picks set as
     * the user's answer.
     */
    private static PhoneticExamEntity exam(int type, int[] right, Integer... mine) {
        ArrayList<Integer> rights = new ArrayList<>();
        for (int r : right) rights.add(r);
        PhoneticExamAnswer answer = new PhoneticExamAnswer(new ArrayList<>(Arrays.asList("a", "b", "c", "d")), rights);
        answer.setMyAnswer(new ArrayList<>(Arrays.asList(mine)));
        return new PhoneticExamEntity(type, null, answer);
    }

    @Test
    public void listShowsDoneRowsAndExamRateFromTheCachedLists() throws Exception {
        // Ads off keeps the gate open, so the rows and their status views are shown.
        AppHolder.rewardAdSetting = adSetting(0, 0);
        PhoneticPractiseEntity sound = new PhoneticPractiseEntity(1, "发音练习", null);
        sound.setStudied(true);
        ArrayList<PhoneticPractiseEntity> practises = new ArrayList<>(Arrays.asList(sound, new PhoneticPractiseEntity(3, "字母", null)));
        // Three exams, the last with two right answers and two picks; the exam row is expected to
        // read 66%, which fits two of three with the fraction dropped.
        ArrayList<PhoneticExamEntity> exams = new ArrayList<>(Arrays.asList(exam(2, new int[]{1}, 0), exam(2, new int[]{2}, 0), exam(3, new int[]{1, 3}, 0, 2)));
        // Both lists are saved under symbol 7's cache keys, and the memory map is then emptied, so
        // the fragment cannot pick them up from memory when it loads.
        new ObjectSaver(ObjectCache.getInstance(), practises, PhoneticUtils.practiseCacheKey(context, 7)).run();
        new ObjectSaver(ObjectCache.getInstance(), exams, PhoneticUtils.examCacheKey(context, 7)).run();
        ObjectCache.getInstance().memory.clear();

        PractiseFragment fragment = host(7);
        // The adapter's two lists are filled asynchronously, so the test waits until both are
        // non-null before counting rows.
        waitFor(() -> fragment.practiseAdapter.examList != null && fragment.practiseAdapter.practiseList != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Six rows come from two cached practise entries, so the row count is not the list size;
        // row 5 is the exam row.
        assertEquals(6, fragment.practiseAdapter.getItemCount());
        assertEquals("已练过", rowStatus(fragment, 0));
        assertEquals(View.GONE, row(fragment, 1).findViewById(R.id.ipr_tv_status).getVisibility());
        assertEquals("答对率: 66%", rowStatus(fragment, 5));
        // With showAd 0 the unlock overlay stays hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.fp_unlock).getVisibility());

        // back from a practise page: the detail screen's resume shows the cached list anew
        practises.get(1).setStudied(true);
        // Putting the updated list straight into memory stands for what a practise page leaves
        // behind when the user comes back.
        ObjectCache.getInstance().memory.put(PhoneticUtils.practiseCacheKey(context, 7), practises);
        // a cached exam list that holds no exams leaves the exam row not done
        ObjectCache.getInstance().memory.put(PhoneticUtils.examCacheKey(context, 7), new ArrayList<PhoneticExamEntity>());
        // The pause and resume cycle makes the detail screen read both cached lists again and
        // refresh the rows.
        detail.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已练过", rowStatus(fragment, 1));
        assertEquals(View.GONE, row(fragment, 5).findViewById(R.id.ipr_tv_status).getVisibility());
    }

    @Test
    public void unlockedRowsOpenTheirPractiseAndTheExamRowTheExam() throws Exception {
        // Ads off, so taps on rows open pages directly instead of showing the unlock overlay.
        AppHolder.rewardAdSetting = adSetting(0, 0);
        PractiseFragment fragment = host(1);
        // Row 2 opens the practise page with a type bean, the symbol id and the symbol's text
        // taken from the data array at position 0.
        row(fragment, 2).performClick();
        Intent practise = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhoneticPractiseActivity.class.getName(), practise.getComponent().getClassName());
        assertEquals(new PraticeTypeBean("短语与词组练习", 3), practise.getSerializableExtra("data"));
        assertEquals(1, practise.getIntExtra("id", 0));
        assertEquals("iː", practise.getStringExtra("name"));
        // Row 5, the exam row, opens the exam screen with the same symbol id.
        row(fragment, 5).performClick();
        Intent exam = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(1, exam.getIntExtra("id", 0));
    }

    @Test
    public void gateOpensOnlyWhenAdsAreOffOrAnUnlockTimeLiesAhead() throws Exception {
        // rewardAdSetting is still null from setUp, and the gate reads as closed with the overlay
        // visible, so a missing setting counts as ads on.
        PractiseFragment fragment = host(2);
        assertFalse(fragment.isPractiseUnlocked());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.fp_unlock).getVisibility());
        AppHolder.rewardAdSetting = adSetting(1, 0);
        assertFalse(fragment.isPractiseUnlocked());
        // A lock time stored for symbol 3 does not open symbol 2, because the preference key
        // carries the symbol id.
        setLockTime("practise_lock_time_3", System.currentTimeMillis() + HOUR);
        assertFalse(fragment.isPractiseUnlocked());
        setLockTime("practise_lock_time_2", System.currentTimeMillis() + HOUR);
        assertTrue(fragment.isPractiseUnlocked());
        // A per-symbol time that has already passed no longer counts, but an all-practise time
        // that lies ahead opens every symbol.
        setLockTime("practise_lock_time_2", System.currentTimeMillis() - 1);
        setLockTime("all_practise_lock_time", System.currentTimeMillis() + HOUR);
        assertTrue(fragment.isPractiseUnlocked());
        // With every lock time cleared, turning ads off is enough to open the gate.
        setLockTime("all_practise_lock_time", 0);
        AppHolder.rewardAdSetting = adSetting(0, 0);
        assertTrue(fragment.isPractiseUnlocked());
    }

    /** Overlay tap, dialog choice, reward video: the unlock time grows by 4 days / 2 hours on top of what is left. */
    private void unlockThroughDialog(PractiseFragment fragment, int option) {
        // Tapping the overlay opens the dialog; option 0 picks the all-symbols entry and any other
        // value picks the current symbol, and the unlock button then starts the reward video.
        fragment.getView().findViewById(R.id.fp_unlock).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option == 0 ? R.id.pup_ll_all : R.id.pup_ll_current).performClick();
        dialog.findViewById(R.id.pup_tv_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardAddsTheUnlockTimeOnTopOfTimeLeftAndReopensTheList() throws Exception {
        AppHolder.rewardAdSetting = adSetting(1, 0);
        // Channel 0 tries the TTAdSdk network first, and that network delivers here.
        TTAdSdk.deliverAds = true;
        PractiseFragment fragment = host(4);
        // Symbol 4 has no time left, so the stored time must fall between 96 hours after this
        // timestamp and 96 hours after the moment of the check.
        long before = System.currentTimeMillis();
        unlockThroughDialog(fragment, 1);
        long first = lockTime("practise_lock_time_4");
        assertTrue(first >= before + 96 * HOUR && first <= System.currentTimeMillis() + 96 * HOUR);
        assertTrue(fragment.practiseAdapter.unlocked);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.fp_unlock).getVisibility());

        // One hour left on the all-practise lock plus the 2 hours a reward adds gives exactly
        // before + 3 hours, because the base is the stored time and not the clock.
        setLockTime("all_practise_lock_time", before + HOUR);
        unlockThroughDialog(fragment, 0);
        assertEquals(before + 3 * HOUR, lockTime("all_practise_lock_time"));
    }

    @Test
    public void failedAdFallsBackToTheOtherNetworkOnlyFromTheFirst() throws Exception {
        // ad_channel 0: Pangle first; it fails, Tencent delivers the reward
        AppHolder.rewardAdSetting = adSetting(1, 0);
        // Only the GDTAdSdk network delivers, so the first network (TTAdSdk on channel 0) fails
        // and the reward has to come from the fallback.
        GDTAdSdk.deliverAds = true;
        PractiseFragment fragment = host(5);
        unlockThroughDialog(fragment, 1);
        assertTrue(lockTime("practise_lock_time_5") > System.currentTimeMillis());

        // ad_channel 1 (lockFlag 1): Tencent first; it fails, Pangle delivers
        AppHolder.rewardAdSetting = adSetting(1, 1);
        // Channel 1 with lockFlag 1 makes GDTAdSdk go first; it fails and TTAdSdk delivers.
        AppHolder.lockFlag = 1;
        GDTAdSdk.deliverAds = false;
        TTAdSdk.deliverAds = true;
        unlockThroughDialog(fragment, 0);
        assertTrue(lockTime("all_practise_lock_time") > System.currentTimeMillis());

        // both fail: the second failure opens this list only, with no time saved
        TTAdSdk.deliverAds = false;
        AppHolder.lockFlag = 0;
        AppHolder.rewardAdSetting = adSetting(1, 0);
        // Clearing the all-practise time makes symbol 6 open locked, with no reward that would be
        // extended.
        setLockTime("all_practise_lock_time", 0);
        PractiseFragment other = host(6);
        assertFalse(other.practiseAdapter.unlocked);
        unlockThroughDialog(other, 1);
        assertTrue(other.practiseAdapter.unlocked);
        // Both networks failed, so the list is opened for this fragment only and no lock time is
        // written, leaving the stored value at 0.
        assertEquals(0, lockTime("practise_lock_time_6"));
    }
}
