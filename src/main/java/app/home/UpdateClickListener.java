/*
 * Handles a tap on the update dialog's confirm button by either starting an in-app APK download or
 * sending the user to an app market, then closing the dialog. It reads the AppUpdateBean held by
 * the UpdateDialog passed to the constructor. A jump_store value of exactly 1 selects the market
 * path; any other value, or a null bean or field, selects the download path. On the download path
 * it shows a toast, asks ApkUpdater to download the URL for the new version, and then routes to
 * /setting/SettingsActivity through ARouter with the version, URL, jump_store and other app list
 * packed into a Bundle.
 */
package app.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.storage.ApkUpdater;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevel.lib_net.entity.home.AppUpdateBean;

import java.util.ArrayList;
import java.util.Objects;

public final class UpdateClickListener implements android.view.View.OnClickListener {
  public final UpdateDialog updateDialog;

  /** 开始下载app */
  @Override
  public final void onClick(View it) {
    Integer jumpStore;
    ArrayList otherAppList;

    jumpStore = null;
    if (updateDialog.updateBean != null) jumpStore = updateDialog.updateBean.getJump_store();
    // Example: jump_store 1 opens the market; 0, 2, a null field or a null bean all take the
    // download branch.
    if (jumpStore == null || jumpStore.intValue() != 1) {
      Toast.makeText(updateDialog.getContext(), "正在下载最新版本", Toast.LENGTH_SHORT).show();
      ApkUpdater apkUpdater = ApkUpdater.companion.getInstance();
      AppUpdateBean updateBean = updateDialog.updateBean;
      String downloadUrl;
      if (updateBean != null) {
        downloadUrl = updateBean.getDownload_url();

      } else {
        downloadUrl = null;
      }
      // Throws NullPointerException when the bean or its URL is null; the toast above has already
      // been shown by then, and the dismiss at the end is never reached.
      Objects.requireNonNull(downloadUrl);
      String version;
      if (updateBean != null) {
        version = updateBean.getNew_version();

      } else {
        version = null;
      }
      Objects.requireNonNull(version);

      apkUpdater.startDownload(
          downloadUrl, version,
          null );
      Bundle bundle = new Bundle();
      String versionExtra;
      if (updateBean != null) {
        versionExtra = updateBean.getNew_version();
      } else {
        versionExtra = null;
      }
      bundle.putString("new_version", versionExtra);
      String downloadUrlExtra;
      if (updateBean != null) {
        downloadUrlExtra = updateBean.getDownload_url();
      } else {
        downloadUrlExtra = null;
      }
      bundle.putString("download_url", downloadUrlExtra);
      // Needs no null check on updateBean: the requireNonNull calls above have already thrown if
      // the bean was null.
      if (updateBean.getJump_store() != null) {
        bundle.putInt( "jump_store",
            updateBean.getJump_store()
                .intValue() );
      }
      otherAppList = null;
      if (updateBean != null) otherAppList = updateBean.getOther_app_list();
      // The app_list key is only put when the bean carries a list, so the receiving screen may
      // find it absent.
      if (otherAppList != null) {
        bundle.putSerializable( "app_list",
            updateBean.getOther_app_list() );
      }
      ARouter.getInstance().build("/setting/SettingsActivity").with(bundle).navigation();
    } else {
      ApkUpdater.companion.getInstance().openMarket(updateDialog.getContext());
    }
    // Runs on both branches, so the dialog closes whichever path was taken, unless an exception
    // was thrown earlier.
    UpdateDialog.dismiss();
  }

  /**
   * Binds the listener to one dialog; onClick reads updateBean from it at tap time, so a bean
   * replaced before the tap is the one used.
   */
  public UpdateClickListener(UpdateDialog updateDialog) {

    this.updateDialog = updateDialog;
  }
}
