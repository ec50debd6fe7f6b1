/*
 * Sets up app-wide state when the process starts, and reacts when the app moves between foreground
 * and background. attachBaseContext fills AppHolder and AppConfig and starts ARouter. onCreate
 * wires a ForegroundTracker to this object and gives one CacheConfig to ProxyServer, LocalProxy
 * and CacheSettings. onForeground and onBackground share backgroundTime and foregroundTime: each
 * stamps its own field and reports the time since the other's stamp as a "useTime" event. After a
 * long enough stay in the background, onForeground also lays a SplashADView over the current
 * BaseActivity and picks which splash ad to show from the granted permissions and
 * AppHolder.lockFlag.
 */
package com.galbevel.phonogram;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevel.lib_common.SplashADView;
import com.galbevel.lib_net.entity.app.AdSetting;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.base.ForegroundTracker;
import app.base.BaseActivity;
import app.net.AppConfig;
import app.util.AppHolder;
import shared.media.cache.CacheConfig;
import media.cache.proxy.ProxyServer;
import shared.media.cache.CacheSettings;
import shared.media.cache.storage.LocalProxy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class MainApplication extends Application implements ForegroundTracker.ForegroundListener {
    public ForegroundTracker lifecycleTracker;
    /**
     * When the app last went to the background; -1 until onBackground first runs, so on first
     * launch onForeground neither shows a splash ad nor logs a background duration.
     */
    public long backgroundTime = -1;
    /** When the app last came to the foreground; -1 until it first has. */
    public long foregroundTime = -1;

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        AppHolder.context = AppHolder.application = this;
        AppConfig.channel = AppHolder.getChannel();
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Used when the package lookup throws, so AppConfig.appVersion is never left unset.
            versionName = "1.0";
        }
        AppConfig.appVersion = versionName;

        ARouter.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", AppHolder.getChannel());
        // The listener is set before the callbacks are registered, so no lifecycle event can reach
        // the tracker while it has no listener.
        ForegroundTracker tracker = new ForegroundTracker();
        this.lifecycleTracker = tracker;
        tracker.listener = this;
        registerActivityLifecycleCallbacks(this.lifecycleTracker.callbacks);
        // Cache files go in a hidden ".local" folder under the external cache directory, created
        // when it does not exist yet.
        File file = new File(this.getExternalCacheDir(), ".local");
        if (!file.exists()) {
            file.mkdir();
        }
        // The L on the last factor makes the product a long: 2 * 1024 * 1024 is 2,097,152 as an
        // int, and multiplying by 1024L gives 2,147,483,648, one more than Integer.MAX_VALUE,
        // which all-int arithmetic would overflow to a negative number.
        CacheConfig cacheConfig = new CacheConfig(this, file, 2 * 1024 * 1024 * 1024L, 30 * 1000, 30 * 1000, 60000, false, true, 20207, false, 20 * 1024 * 1024L, 10 * 1024 * 1024L, 3);
        // The same cacheConfig is shared by the proxy server, a new LocalProxy and the
        // CacheSettings singleton; config must be assigned before registerReceiver, which reads
        // the context back from cacheManager.config.
        ProxyServer cacheManager = ProxyServer.getInstance();
        cacheManager.config = cacheConfig;
        new LocalProxy(cacheConfig);
        CacheSettings.getInstance().config = cacheConfig;
        cacheManager.registerReceiver(cacheManager.config.getContext());
    }

    @Override
    public void onForeground() {
        // No splash ad is considered until bannerAdSetting has been set.
        if (AppHolder.bannerAdSetting != null) {
            AdSetting adSetting = AppHolder.bannerAdSetting;
            // Show the splash ad again after at least 30 seconds in the background
            if (adSetting.getShow_ad() == 1 && this.backgroundTime > 0 && System.currentTimeMillis() - this.backgroundTime >= 30000) {
                ForegroundTracker tracker = this.lifecycleTracker;
                // The tracker holds the current activity only weakly, so it may be gone; a null
                // activity fails the instanceof check below and nothing is shown.
                WeakReference<Activity> activityRef;
                Activity activity;
                if (tracker != null && (activityRef = tracker.activity) != null) {
                    activity = activityRef.get();
                } else {
                    activity = null;
                }
                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    // An activity gets at most one SplashADView; a later foreground on the same
                    // activity reuses the one already attached.
                    if (baseActivity.splashAdView == null) {
                        SplashADView splashView = new SplashADView(baseActivity);
                        baseActivity.splashAdView = splashView;
                        View content = baseActivity.findViewById(android.R.id.content);
                        if (content != null) {
                            splashView.activity = baseActivity;
                            // Overlay the splash view on top of the content view
                            if (!(content instanceof FrameLayout) && !(content instanceof RelativeLayout)) {
                                ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
                                ViewParent parent = content.getParent();
                                if (parent != null) {
                                    ViewGroup group = (ViewGroup) parent;
                                    if (!(parent instanceof FrameLayout) && !(parent instanceof RelativeLayout)) {
                                        // A view cannot be added while it still has a parent, so
                                        // the content is removed first and then put inside a new
                                        // FrameLayout that takes its old layout params; -1 is
                                        // MATCH_PARENT, and the splash view, added last, draws on
                                        // top.
                                        group.removeView(content);
                                        FrameLayout layout = new FrameLayout(splashView.getContext());
                                        group.addView(layout, layoutParams);
                                        layout.addView(content, -1, -1);
                                        layout.addView(splashView, -1, -1);
                                    } else {
                                        // The parent already stacks its children, so the splash
                                        // view is added beside the content with the same layout
                                        // params and sits above it.
                                        group.addView(splashView, layoutParams);
                                    }
                                }
                            } else {
                                ((FrameLayout) content).addView(splashView, -1, -1);
                            }
                        }
                    }
                    // Runtime permission checks exist only from API 23. Older devices skip
                    // straight to the lockFlag choice.
                    if (Build.VERSION.SDK_INT >= 23) {
                        ArrayList<String> missingPermissions = new ArrayList<>();
                        // 0 is PackageManager.PERMISSION_GRANTED, so each permission not yet
                        // granted is collected here.
                        if (baseActivity.checkSelfPermission("android.permission.READ_PHONE_STATE") != 0) {
                            missingPermissions.add("android.permission.READ_PHONE_STATE");
                        }
                        if (baseActivity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                            missingPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                        if (missingPermissions.size() == 0) {
                            // With both permissions granted, lockFlag picks the ad: 1 gives
                            // showGdtSplashAd, any other value gives showTtSplashAd.
                            if (AppHolder.lockFlag == 1) {
                                SplashADView splashAdView = baseActivity.splashAdView;
                                if (splashAdView != null) {
                                    splashAdView.showGdtSplashAd();
                                }
                            } else {
                                SplashADView splashAdView = baseActivity.splashAdView;
                                if (splashAdView != null) {
                                    splashAdView.showTtSplashAd();
                                }
                            }
                        } else {
                            // lockFlag stays 1 after this. Once both permissions are granted, later
                            // foregrounds use showGdtSplashAd.
                            AppHolder.lockFlag = 1;
                            SplashADView splashAdView = baseActivity.splashAdView;
                            if (splashAdView != null) {
                                splashAdView.showTtSplashAd();
                            }
                        }
                    } else {
                        // Same lockFlag choice as the all-granted case above, with no permission
                        // check.
                        if (AppHolder.lockFlag == 1) {
                            SplashADView splashAdView = baseActivity.splashAdView;
                            if (splashAdView != null) {
                                splashAdView.showGdtSplashAd();
                            }
                        } else {
                            SplashADView splashAdView = baseActivity.splashAdView;
                            if (splashAdView != null) {
                                splashAdView.showTtSplashAd();
                            }
                        }
                    }
                }
            }
        }
        // Reports whole seconds spent in the background: a gap of 45,900 ms is sent as "45" under
        // the "backstage" key. A gap of zero or less, as when the clock moved back, sends nothing.
        if (backgroundTime != -1 && System.currentTimeMillis() - backgroundTime > 0) {
            HashMap<String, String> data = new HashMap<String, String>();
            long time = (System.currentTimeMillis() - backgroundTime) / 1000;
            data.put("backstage", String.valueOf(time));
            MobclickAgent.onEvent(this, "useTime", data);
        }
        // Stamped after the report above, so the next onBackground measures the foreground stay
        // from this moment.
        foregroundTime = System.currentTimeMillis();
    }

    @Override
    public void onBackground() {
        // Mirrors onForeground: the foreground stay is sent under "reception" in whole seconds.
        if (foregroundTime != -1 && System.currentTimeMillis() - foregroundTime > 0) {
            HashMap<String, String> data = new HashMap<String, String>();
            long time = (System.currentTimeMillis() - foregroundTime) / 1000;
            data.put("reception", String.valueOf(time));
            MobclickAgent.onEvent(this, "useTime", data);
        }
        // Stamped last; this value starts both the 30-second splash timer and the next "backstage"
        // measurement in onForeground.
        this.backgroundTime = System.currentTimeMillis();
    }
}
