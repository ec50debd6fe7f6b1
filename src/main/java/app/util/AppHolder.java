/*
 * Process-wide static state: the Application, ad settings for each placement, lock and launch
 * counters, a lazily computed channel string and a preference-backed ad-free time. Code that calls
 * getContext needs application to have been assigned first.
 */
package app.util;

import android.app.Application;
import android.content.Context;

import com.galbevel.lib_net.entity.app.AdSetting;

import app.base.PreferenceDelegate;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

public final class AppHolder {

    public static Application application;
    public static Context context;
    //广告配置
    public static AdSetting splashAdSetting;
    public static AdSetting bannerAdSetting;
    public static AdSetting interstitialAdSetting;
    public static AdSetting rewardAdSetting;
    public static int lockFlag = 0;
    public static int launchCount = 1;

    // Property metadata of the delegated "allLockState" property
    public static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppHolder.class, "allLockState", "getAllLockState()J", 0))};

    public static final AppHolder INSTANCE = new AppHolder();

    @NotNull
    public static Context getContext() {
        // If application is still null, checkNotNull throws instead of returning a null context.
        Application app = application;
        Intrinsics.checkNotNull(app);
        Context applicationContext = app.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "sApplication!!.applicationContext");
        return applicationContext;
    }

    /**
     * The initializer runs once, on the first getChannel call, and its result is reused after
     * that.
     */
    public static final Lazy channelLazy = LazyKt.lazy(ChannelInitializer.INSTANCE);

    public static String getChannel() {
        return (String) channelLazy.getValue();
    }

    /**
     * Built from the "app_lock_time" preference key with a long zero as its second argument.
     */
    public static final PreferenceDelegate adFreeTime = new PreferenceDelegate("app_lock_time", 0L);
}
