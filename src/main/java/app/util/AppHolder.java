package app.util;

import android.app.Application;
import android.content.Context;

import com.galbevel.lib_net.entity.app.AdSetting;

import app.base.PreferenceDelegate;

import com.lib.common.android.util.PhoneticUtils;

import com.support.synthetic.outline.PropertyReferences;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

public final class AppHolder {

    public static Application application;
    //广告配置
    public static AdSetting splashAdSetting;
    public static AdSetting bannerAdSetting;
    public static AdSetting interstitialAdSetting;
    public static AdSetting rewardAdSetting;
    public static int lockFlag = 0;
    public static int launchCount = 1;

    // Property metadata of the delegated "allLockState" property
    public static final KProperty[] delegatedProperties = {PropertyReferences.mutableProperty(AppHolder.class, "allLockState", "getAllLockState()J", 0)};

    public static final AppHolder INSTANCE = new AppHolder();

    @NotNull
    public final Context getContext() {
        Application app = application;
        Intrinsics.checkNotNull(app);
        Context applicationContext = app.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "sApplication!!.applicationContext");
        return applicationContext;
    }

    public static final Lazy downloadDirLazy = PhoneticUtils.lazy(DownloadDirInitializer.INSTANCE);

    public final String getDownloadDirectory() {
        return (String) downloadDirLazy.getValue();
    }

    public static final PreferenceDelegate lockTimePref = new PreferenceDelegate("app_lock_time", 0L);
}
