/*
 * Handles a click on a DialogHelper button: type 0 calls the listener's onCancel, type 1 its
 * onConfirm, each skipped when no listener is set, and both then dismiss the dialog.
 */
package app.feedback;

import android.view.View;

public final class CallbackClickListener implements View.OnClickListener {
  public final int type;
  public final Object owner;

  @Override
  public final void onClick(View view) {
    switch (this.type) {
      case 0: {
        if (((DialogHelper)this.owner).listener != null) {
          ((DialogHelper)this.owner).listener.onCancel();
        }
        DialogHelper.dismissDialog();
        break;
      }
      case 1: {
        if (((DialogHelper)this.owner).listener != null) {
          ((DialogHelper)this.owner).listener.onConfirm();
        }
        DialogHelper.dismissDialog();
        break;
      }
      default: {
        // Any other type throws NullPointerException.
        throw null;
      }
    }
  }

  public CallbackClickListener(int type, Object owner) {
    this.type = type;
    this.owner = owner;
  }
}
