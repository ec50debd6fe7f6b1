/*
 * Holds a context and a confirm/cancel listener for a dialog, and shares one AlertDialog across
 * all instances through a static field. dismissDialog hides that dialog if it is showing and then
 * drops the reference. Nothing in this class assigns dialog or contentView.
 */
package app.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public final class DialogHelper {
  /**
   * Static, so one dialog slot is shared by every instance and caller. No code here assigns it,
   * and dismissDialog always resets it to null.
   */
  public static AlertDialog dialog;
  public View contentView;
  public Context context;
  public DialogClickListener listener;

  public DialogHelper(Context context, DialogClickListener onDialogClickListener) {
    this.context = context;
    listener = onDialogClickListener;
  }

  /** Dismisses the shared dialog if it is showing, then clears it. */
  public static final void dismissDialog() {
    if (dialog != null) {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
    }
    // This runs whether or not the dialog was showing, so a second call finds null and does
    // nothing.
    dialog = null;
  }

  public final Context getContext() {
    return this.context;
  }

  /**
   * Callback pair for the dialog's two outcomes. The constructor stores the listener exactly as
   * given, null included.
   */
  public interface DialogClickListener {
    void onConfirm();

    void onCancel();
  }
}
