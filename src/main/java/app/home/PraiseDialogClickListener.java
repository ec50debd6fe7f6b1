package app.home;

import android.view.View;

import app.storage.ApkUpdater;

import com.umeng.analytics.MobclickAgent;

/**
 * The dialog field must be a DialogHelper. It is held as Object and cast on each click, so any
 * other object throws ClassCastException.
 */
public final class PraiseDialogClickListener implements View.OnClickListener {
  public final int type;
  public final Object dialog;

  @Override
  public final void onClick(View view) {
    switch (this.type) {
      case 0: {
        MobclickAgent.onEvent(((DialogHelper)this.dialog).getContext(), "click_show_close");
        DialogHelper.dismissCurrentDialog();
        break;
      }
      case 1: {
        MobclickAgent.onEvent(((DialogHelper)this.dialog).getContext(), "click_show_praise");
        // The click event is logged before the market opens and the dialog closes.
        ApkUpdater.getInstance().openMarket(((DialogHelper)this.dialog).getContext());
        DialogHelper.dismissCurrentDialog();
        break;
      }
      default: {
        // Any type other than 0 or 1 ends in a NullPointerException.
        throw null;
      }
    }
  }

  public PraiseDialogClickListener(int type, Object dialog) {
    this.type = type;
    this.dialog = dialog;
  }
}
