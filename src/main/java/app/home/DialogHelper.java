/*
 * Keeps one dialog in a static field shared by every instance and caller, with a static method to
 * close it; each instance also holds the context and dismiss listener passed to its constructor.
 */
package app.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class DialogHelper {
    public static AlertDialog currentDialog;

    public Context context;
    public View view;
    public DialogInterface.OnDismissListener dismissListener;

    public static final void dismissCurrentDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so after this call
        // currentDialog is null in every case.
        currentDialog = null;
    }

    public DialogHelper(Context context, DialogInterface.OnDismissListener dismissListener) {
        this.context = context;
        this.dismissListener = dismissListener;
    }

    public Context getContext(){
        return context;
    }
}
