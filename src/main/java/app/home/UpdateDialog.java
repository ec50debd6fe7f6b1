/*
 * Holds the context and update data for the app update prompt, while the AlertDialog itself sits
 * in a static field shared by every instance. dismiss closes that dialog only if it is showing,
 * and always clears the field.
 */
package app.home;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.galbevel.lib_net.entity.home.AppUpdateBean;

/**
 * 自定义app 更新弹窗
 */
public final class UpdateDialog {
  public static AlertDialog alertDialog;

  public View view;

  public Context context;

  public AppUpdateBean updateBean;

  /** app 更新弹窗 */
  public UpdateDialog(Context context, AppUpdateBean updateBean) {

    this.context = context;
    this.updateBean = updateBean;
  }

  /** 关闭 app 更新弹窗 */
  public static final void dismiss() {
    if (alertDialog != null && alertDialog.isShowing()) {
      alertDialog.dismiss();
    }
    alertDialog = null;
  }

  public final Context getContext() {
    return context;
  }
}
