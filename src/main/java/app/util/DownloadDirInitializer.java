package app.util;

import android.text.TextUtils;

import app.common.util.PhoneticUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class DownloadDirInitializer extends Lambda implements Function0 {

    @NotNull
    @Override
    public Object invoke() {
        String channl;
        if (TextUtils.isEmpty(PhoneticUtils.getChannel(AppHolder.application))) {
            channl = "default";
        } else {
            channl = PhoneticUtils.getChannel(AppHolder.application);
        }
        return channl;
    }

    public DownloadDirInitializer() {
        super(0);
    }

    public static final DownloadDirInitializer INSTANCE = new DownloadDirInitializer();
}
