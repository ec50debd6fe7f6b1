package com.galbevel.lib_phonetic.practise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galbevel.lib_net.entity.app.AdSetting;
import com.galbevel.lib_net.entity.phonetic.PhoneticExamAnswer;
import com.galbevel.lib_net.entity.phonetic.PhoneticExamEntity;
import com.galbevel.lib_net.entity.phonetic.PhoneticPractiseEntity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.common.util.PhoneticUtils;
import app.storage.ObjectCache;
import app.storage.ObjectSaver;
import app.util.AppHolder;

/** The detail screen's practise tab: the list, the unlock gate and its reward fallbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PractiseTabTest {
    private static final long HOUR = 3600000L;
    private Context context;

    @Before
    public void setUp() {
        AppHolder.application = RuntimeEnvironment.getApplication();
        context = AppHolder.getContext();
        ObjectCache.getInstance().memory.clear();
        AppHolder.rewardAdSetting = null;
        AppHolder.lockFlag = 0;
    }

    @After
    public void tearDown() {
        TTAdSdk.deliverAds = false;
        GDTAdSdk.deliverAds = false;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Hosts the tab the way the detail screen does: a PractiseFragment with "id" and "name". */
    private PractiseFragment host(int id) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        PractiseFragment fragment = new PractiseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("name", "iː");
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static AdSetting adSetting(int showAd, int channel) {
        return new AdSetting("practise", showAd, channel);
    }

    private long lockTime(String name) {
        return context.getSharedPreferences(name, 0).getLong(name, 0);
    }

    private void setLockTime(String name, long time) {
        context.getSharedPreferences(name, 0).edit().putLong(name, time).commit();
    }

    private String rowStatus(PractiseFragment fragment, int row) {
        RecyclerView recycler = fragment.getView().findViewById(R.id.fp_recycler);
        return ((TextView) recycler.getChildAt(row).findViewById(R.id.ipr_tv_status)).getText().toString();
    }

    private static PhoneticExamEntity exam(int type, int[] right, Integer... mine) {
        ArrayList<Integer> rights = new ArrayList<>();
        for (int r : right) rights.add(r);
        PhoneticExamAnswer answer = new PhoneticExamAnswer(new ArrayList<>(Arrays.asList("a", "b", "c", "d")), rights);
        answer.setMyAnswer(new ArrayList<>(Arrays.asList(mine)));
        return new PhoneticExamEntity(type, null, answer);
    }

    @Test
    public void listShowsDoneRowsAndExamRateFromTheCachedLists() throws Exception {
        AppHolder.rewardAdSetting = adSetting(0, 0);
        PhoneticPractiseEntity sound = new PhoneticPractiseEntity(1, "发音练习", null);
        sound.setStudied(true);
        ArrayList<PhoneticPractiseEntity> practises = new ArrayList<>(Arrays.asList(sound, new PhoneticPractiseEntity(3, "字母", null)));
        ArrayList<PhoneticExamEntity> exams = new ArrayList<>(Arrays.asList(exam(2, new int[]{1}, 0), exam(2, new int[]{2}, 0), exam(3, new int[]{1, 3}, 0, 2)));
        new ObjectSaver(ObjectCache.getInstance(), practises, PhoneticUtils.practiseCacheKey(context, 7)).run();
        new ObjectSaver(ObjectCache.getInstance(), exams, PhoneticUtils.examCacheKey(context, 7)).run();
        ObjectCache.getInstance().memory.clear();

        PractiseFragment fragment = host(7);
        waitFor(() -> fragment.practiseAdapter.examList != null && fragment.practiseAdapter.practiseList != null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = fragment.getView().findViewById(R.id.fp_recycler);
        assertEquals(6, recycler.getAdapter().getItemCount());
        assertEquals("已练过", rowStatus(fragment, 0));
        assertEquals(View.GONE, recycler.getChildAt(1).findViewById(R.id.ipr_tv_status).getVisibility());
        assertEquals("答对率: 66%", rowStatus(fragment, 5));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.fp_unlock).getVisibility());
    }

    @Test
    public void gateOpensOnlyWhenAdsAreOffOrAnUnlockTimeLiesAhead() {
        PractiseFragment fragment = host(2);
        assertFalse(fragment.isPractiseUnlocked());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.fp_unlock).getVisibility());
        AppHolder.rewardAdSetting = adSetting(1, 0);
        assertFalse(fragment.isPractiseUnlocked());
        setLockTime("practise_lock_time_3", System.currentTimeMillis() + HOUR);
        assertFalse(fragment.isPractiseUnlocked());
        setLockTime("practise_lock_time_2", System.currentTimeMillis() + HOUR);
        assertTrue(fragment.isPractiseUnlocked());
        setLockTime("practise_lock_time_2", System.currentTimeMillis() - 1);
        setLockTime("all_practise_lock_time", System.currentTimeMillis() + HOUR);
        assertTrue(fragment.isPractiseUnlocked());
        setLockTime("all_practise_lock_time", 0);
        AppHolder.rewardAdSetting = adSetting(0, 0);
        assertTrue(fragment.isPractiseUnlocked());
    }

    /** Overlay tap, dialog choice, reward video: the unlock time grows by 4 days / 2 hours on top of what is left. */
    private void unlockThroughDialog(PractiseFragment fragment, int option) {
        fragment.getView().findViewById(R.id.fp_unlock).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option == 0 ? R.id.pup_ll_all : R.id.pup_ll_current).performClick();
        dialog.findViewById(R.id.pup_tv_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardAddsTheUnlockTimeOnTopOfTimeLeftAndReopensTheList() {
        AppHolder.rewardAdSetting = adSetting(1, 0);
        TTAdSdk.deliverAds = true;
        PractiseFragment fragment = host(4);
        long before = System.currentTimeMillis();
        unlockThroughDialog(fragment, 1);
        long first = lockTime("practise_lock_time_4");
        assertTrue(first >= before + 96 * HOUR && first <= System.currentTimeMillis() + 96 * HOUR);
        assertTrue(fragment.practiseAdapter.unlocked);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.fp_unlock).getVisibility());

        setLockTime("all_practise_lock_time", before + HOUR);
        unlockThroughDialog(fragment, 0);
        assertEquals(before + 3 * HOUR, lockTime("all_practise_lock_time"));
    }

    @Test
    public void failedAdFallsBackToTheOtherNetworkOnlyFromTheFirst() {
        // ad_channel 0: Pangle first; it fails, Tencent delivers the reward
        AppHolder.rewardAdSetting = adSetting(1, 0);
        GDTAdSdk.deliverAds = true;
        PractiseFragment fragment = host(5);
        unlockThroughDialog(fragment, 1);
        assertTrue(lockTime("practise_lock_time_5") > System.currentTimeMillis());

        // ad_channel 1 (lockFlag 1): Tencent first; it fails, Pangle delivers
        AppHolder.rewardAdSetting = adSetting(1, 1);
        AppHolder.lockFlag = 1;
        GDTAdSdk.deliverAds = false;
        TTAdSdk.deliverAds = true;
        unlockThroughDialog(fragment, 0);
        assertTrue(lockTime("all_practise_lock_time") > System.currentTimeMillis());

        // both fail: the second failure opens this list only, with no time saved
        TTAdSdk.deliverAds = false;
        AppHolder.lockFlag = 0;
        AppHolder.rewardAdSetting = adSetting(1, 0);
        setLockTime("all_practise_lock_time", 0);
        PractiseFragment other = host(6);
        assertFalse(other.practiseAdapter.unlocked);
        unlockThroughDialog(other, 1);
        assertTrue(other.practiseAdapter.unlocked);
        assertEquals(0, lockTime("practise_lock_time_6"));
    }
}
