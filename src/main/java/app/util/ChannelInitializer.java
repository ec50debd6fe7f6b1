/*
 * Supplies the app's channel name as a Kotlin no-argument function, read from the manifest
 * meta-data through PhoneticUtils.
 */
package app.util;

import android.text.TextUtils;

import app.common.util.PhoneticUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ChannelInitializer extends Lambda implements Function0 {

    @NotNull
    @Override
    public Object invoke() {
        String channel;
        // A null or empty channel becomes "default"; otherwise the meta-data is read a second time
        // for the returned value.
        if (TextUtils.isEmpty(PhoneticUtils.getChannel(AppHolder.application))) {
            channel = "default";
        } else {
            channel = PhoneticUtils.getChannel(AppHolder.application);
        }
        return channel;
    }

    public ChannelInitializer() {
        super(0);
    }

    public static final ChannelInitializer INSTANCE = new ChannelInitializer();
}
