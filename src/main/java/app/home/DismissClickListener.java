/*
 * A single shared click handler, whichever view is clicked, that closes the update dialog
 * UpdateDialog holds statically.
 */
package app.home;

import android.view.View;

public final class DismissClickListener implements android.view.View.OnClickListener {
  public static final DismissClickListener instance = new DismissClickListener();

  /** 关闭 app 更新弹窗 */
  @Override
  public final void onClick(View it) {

    UpdateDialog.dismiss();
  }
}
