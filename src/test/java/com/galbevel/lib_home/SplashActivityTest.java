/*
 * Launches SplashActivity under Robolectric against the StubServer. It follows the launch from the
 * first-launch privacy panel, through the config request that fills AppHolder's static ad settings
 * and lockFlag, to the splash ad attempts and the start of HomeActivity. setUp clears
 * bannerAdSetting, and each test then polls it to know the config has arrived. tearDown resets the
 * base URL property, which configErrorGoesHome points at port 9. Ad attempts are read from event
 * names logged under the MobclickAgent tag, and screen starts from the shadow application's queue.
 */
package com.galbevel.lib_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowLog;

import app.base.PreferenceStore;
import com.galbevel.phonogram.ShadowApkDexFile;
import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.app.ConfigBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.home.R;
import app.util.AppHolder;
import stubserver.StubServer;

/** Splash screen as the launcher opens it: privacy panel, config, splash ad fallback, home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String HOME = "com.galbevel.lib_home.HomeActivity";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ShadowApkDexFile.initRouter();
        AppHolder.bannerAdSetting = null;
        AppHolder.lockFlag = 0;
    }

    @After
    public void tearDown() {
        System.setProperty("phonogram.baseUrl", "http://127.0.0.1/");
    }

    /**
     * Polls at most 200 times, about 5 s of sleep, and never asserts, so callers check the outcome
     * themselves. It idles the looper after each sleep.
     */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Agrees on the first launch and waits for the config to arrive. */
    private SplashActivity agree() throws InterruptedException {
        SplashActivity splash = launch();
        splash.findViewById(R.id.as_tv_agree).performClick();
        // bannerAdSetting is null after setUp, so a non-null value marks the config answer as
        // applied.
        settle(() -> AppHolder.bannerAdSetting != null);
        return splash;
    }

    private List<String> started() {
        List<String> names = new ArrayList<>();
        // Drains every queued activity start, oldest first. A second call made right after returns
        // an empty list.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) names.add(i.getComponent().getClassName());
        return names;
    }

    @Test
    public void firstLaunchPrivacyPanel() throws Exception {
        SplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.as_ll_privacy).getVisibility());
        TextView tips = splash.findViewById(R.id.as_tv_privacy_tips);
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        // Spans come in text order. Type 1 clicks links[0] and type 0 clicks links[1], so the
        // first link opens the protocol of type 1.
        for (int type : new int[] {1, 0}) {
            links[1 - type].onClick(tips);
            shadowOf(Looper.getMainLooper()).idle();
            Intent protocol = shadowOf(app).getNextStartedActivity();
            assertEquals("com.galbevel.lib_setting.ProtocolActivity", protocol.getComponent().getClassName());
            assertEquals(type, protocol.getExtras().getInt("type"));
        }
        // The refuse button finishes its activity, so it is tried on a second splash, which leaves
        // the first one to agree.
        SplashActivity other = launch();
        other.findViewById(R.id.as_tv_out).performClick();
        assertTrue(other.isFinishing());

        splash.findViewById(R.id.as_tv_agree).performClick();
        assertEquals(View.GONE, splash.findViewById(R.id.as_ll_privacy).getVisibility());
        settle(() -> AppHolder.bannerAdSetting != null);
        assertEquals("open_screen", AppHolder.bannerAdSetting.getPos());
        // a later launch skips the panel and loads the config itself
        AppHolder.bannerAdSetting = null;
        assertEquals(View.GONE, launch().findViewById(R.id.as_ll_privacy).getVisibility());
        settle(() -> AppHolder.bannerAdSetting != null);
        assertEquals("open_screen", AppHolder.bannerAdSetting.getPos());
    }

    @Test
    public void configThenSplashAdFallbackThenHomeOnceAfterThreeSeconds() throws Exception {
        // Both permissions are granted first; permissionsAskedAtMostOnceADay shows that a launch
        // requests them otherwise.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The log is cleared so that only this launch's events are read.
        ShadowLog.clear();
        SplashActivity splash = agree();
        assertEquals("video", AppHolder.interstitialAdSetting.getPos());
        assertEquals("practise", AppHolder.rewardAdSetting.getPos());
        assertEquals("video_inspire", AppHolder.splashAdSetting.getPos());
        assertEquals(1, AppHolder.lockFlag);
        // Back and Home key presses are both consumed while the splash is showing.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));

        // lockFlag 1: the GDT ad first, then the Pangle one; neither delivers, so home follows
        List<String> events = new ArrayList<>();
        // Keeps the first word of each message, which is the event name, and drops the useTime
        // entries.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) events.add(item.msg.split(" ")[0]);
        events.removeIf("useTime"::equals);
        assertEquals(List.of("ad_cpm", "ad_tts", "no_ad"), events);
        // Nothing has started after 2.5 s of looper time. After another 10 s, exactly one
        // HomeActivity has started and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(List.of(), started());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of(HOME), started());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void lockFlagZeroTriesPangleFirst() throws Exception {
        // A config whose only entry is open_screen with ad_channel 0. It is passed straight to
        // showConfig, without the network, and the attempt order then flips to ad_tts before
        // ad_cpm.
        BaseResponse<ConfigBean> config = new Gson().fromJson(
                "{\"data\":{\"ad_setting\":[{\"pos\":\"open_screen\",\"show_ad\":1,\"ad_channel\":0}]}}",
                new TypeToken<BaseResponse<ConfigBean>>() {}.getType());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = launch();
        ShadowLog.clear();
        splash.showConfig(config);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) events.add(item.msg.split(" ")[0]);
        assertEquals(List.of("ad_tts", "ad_cpm", "no_ad"), events);
    }

    @Test
    public void configErrorGoesHome() throws Exception {
        // Points the config request at port 9 on localhost, where this test expects it to fail.
        System.setProperty("phonogram.baseUrl", "http://127.0.0.1:9/");
        SplashActivity splash = launch();
        splash.findViewById(R.id.as_tv_agree).performClick();
        List<String> home = new ArrayList<>();
        // addAll returns true once a start has been drained, which ends the polling with the
        // started names collected.
        settle(() -> home.addAll(started()) || !home.isEmpty());
        assertEquals(List.of(HOME), home);
        assertNull(AppHolder.bannerAdSetting);
    }

    @Test
    public void permissionsAskedAtMostOnceADay() throws Exception {
        SplashActivity first = agree();
        shadowOf(Looper.getMainLooper()).idle();
        // The first launch of the day asks for two permissions.
        assertEquals(2, shadowOf(first).getLastRequestedPermission().requestedPermissions.length);

        AppHolder.bannerAdSetting = null;
        SplashActivity second = launch();
        settle(() -> AppHolder.bannerAdSetting != null);
        // A second launch on the same day asks for none.
        assertNull(shadowOf(second).getLastRequestedPermission());

        // Backdates only the phone state request time, by exactly 24 hours. The third launch then
        // asks again, but only for READ_PHONE_STATE.
        PreferenceStore store = (PreferenceStore) PreferenceStore.getInstance();
        long dayAgo = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        store.putLong("permission", "phoneStatePermissionRequestTime", dayAgo);
        SplashActivity third = launch();
        settle(() -> shadowOf(third).getLastRequestedPermission() != null);
        assertEquals(List.of(Manifest.permission.READ_PHONE_STATE),
                List.of(shadowOf(third).getLastRequestedPermission().requestedPermissions));
    }
}
