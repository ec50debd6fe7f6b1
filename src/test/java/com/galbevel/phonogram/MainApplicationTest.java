/*
 * Checks what starting MainApplication sets up under Robolectric: the shared context, the app
 * version, the ARouter route to SplashActivity, a listening video proxy and the activity lifecycle
 * listener. It then moves SplashActivity between foreground and background to check two things:
 * the useTime events the app logs, and when the splash ad overlay comes back on resume.
 */
package com.galbevel.phonogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevel.lib_common.SplashADView;
import com.galbevel.lib_home.SplashActivity;
import com.galbevel.lib_net.entity.app.AdSetting;
import com.google.gson.Gson;

import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.net.AppConfig;
import app.util.AppHolder;
import media.cache.proxy.ProxyServer;

/** The application as Robolectric creates it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void startSetsUpAppRoutesAndVideoProxy() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AppHolder.getContext());
        assertEquals("1.0.0", AppConfig.appVersion);
        Postcard splash = ARouter.getInstance().build("/home/SplashActivity");
        // completion fills in the postcard's destination from the routes ARouter loaded when the
        // app started.
        LogisticsCenter.completion(splash);
        assertEquals(SplashActivity.class, splash.getDestination());
        // The Socket constructor throws if nothing accepts on that port, so opening and closing
        // one shows the proxy is listening.
        new Socket("127.0.0.1", ProxyServer.getInstance().config.port).close();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertSame(app, app.lifecycleTracker.listener);
    }

    @Test
    public void splashOverlayAfterThirtySecondsInBackground() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The ad setting is an open_screen position with show_ad 1, so the app has an ad to show
        // on return; it is static and outlives the test, hence the reset at the end.
        AppHolder.bannerAdSetting = new Gson().fromJson("{\"pos\":\"open_screen\",\"show_ad\":1,\"ad_channel\":1}", AdSetting.class);
        // Clears earlier log lines, so only this test's useTime events are counted.
        ShadowLog.clear();
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        // Moving the stored start back 5 000 ms makes the pause log 5 s in the foreground without
        // waiting.
        app.foregroundTime -= 5_000;
        screen.pause();
        app.backgroundTime -= 29_000;
        screen.resume();
        // 29 s in the background is below the threshold, so this resume adds no overlay.
        assertNull(screen.get().splashAdView);
        app.foregroundTime -= 5_000;
        screen.pause();
        // 30 s reaches the threshold, so this resume shows the overlay.
        app.backgroundTime -= 30_000;
        screen.resume();
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.startsWith("useTime")) events.add(item.msg);
        }
        // Times are logged in whole seconds, in call order; for example, 29 000 ms logs
        // backstage=29.
        assertEquals(List.of("useTime {reception=5}", "useTime {backstage=29}", "useTime {reception=5}", "useTime {backstage=30}"), events);
        SplashADView overlay = screen.get().splashAdView;
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Running the main looper 3 s ahead lets the overlay's delayed hide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, overlay.getVisibility());

        AppHolder.bannerAdSetting = null;
    }
}
