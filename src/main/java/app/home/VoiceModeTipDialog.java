/*
 * Holds a tip dialog in a static field shared by all callers, plus a Kotlin-style companion object
 * whose dismissTipDialog closes and clears it. Instances keep the context passed to their
 * constructor.
 */
package app.home;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class VoiceModeTipDialog {
    /**
     * Shared by all instances; Companion.dismissTipDialog is what reads and resets it.
     */
    public static AlertDialog tipDialog;
    // Property metadata of the delegated "showVoiceModeTip" preference
    public static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(VoiceModeTipDialog.class, "showVoiceModeTip", "getShowVoiceModeTip()Z", 0))};
    /**
     * Single Companion instance, created with a null marker; callers reach dismissTipDialog
     * through it, as in VoiceModeTipDialog.Companion.dismissTipDialog().
     */
    public static final Companion Companion = new Companion(null);

    public Context context;
    public View view;

    public VoiceModeTipDialog(Context context) {
        this.context = context;
    }

    public Context getContext(){
        return context;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }

        // Dismisses the tip dialog if it is showing, then clears it.
        public final void dismissTipDialog() {
            if (VoiceModeTipDialog.tipDialog != null && VoiceModeTipDialog.tipDialog.isShowing()) {
                VoiceModeTipDialog.tipDialog.dismiss();
            }

            // The field is cleared even when the dialog was not showing, so after this call
            // tipDialog is null in every case.
            VoiceModeTipDialog.tipDialog = null;
        }
    }
}
