/*
 * Handles the two states of the settings version row once a download exists: index 0 opens a
 * full-width, bottom-anchored dialog asking whether to cancel the download, and index 1 asks
 * ApkUpdater to install the downloaded package. SettingsActivity builds one instance of each and
 * swaps them onto the row as the download state changes. The activity argument must be a
 * SettingsActivity, or the cast throws.
 */
package com.galbevel.lib_setting

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.feedback.CallbackClickListener
import app.feedback.DialogHelper
import app.feedback.DrawableRes
import app.storage.ApkUpdater

class CancelDownloadClickListener(private val index: Int, private val activity: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            0 -> {
                //取消下载
                var dialog = DialogHelper(activity as SettingsActivity, activity)
                dialog.contentView = View.inflate(dialog.context, R.layout.dialog_cancel_download, null)
                // The AlertDialog is kept in DialogHelper's shared dialog field, not on the local
                // helper, and every later step here reads it back from that field.
                DialogHelper.dialog = AlertDialog.Builder(dialog.context).create()
                DialogHelper.dialog!!.setCancelable(true)
                // show() comes before setContentView, so AlertDialog has already installed its own
                // content and the custom layout replaces it rather than being overwritten.
                DialogHelper.dialog!!.show()
                dialog.contentView?.findViewById<RelativeLayout>(R.id.pcd_rl_root)?.setBackgroundResource(DrawableRes.common_bottom_dialog_bg)
                dialog.contentView?.findViewById<TextView>(R.id.pcd_tv_cancel)?.setOnClickListener(CallbackClickListener(0, dialog))
                dialog.contentView?.findViewById<TextView>(R.id.pcd_tv_ok)?.setOnClickListener(CallbackClickListener(1, dialog))
                DialogHelper.dialog!!.setContentView(dialog.contentView!!)
                // 宽度铺满、贴底显示
                val window: Window? = DialogHelper.dialog?.window
                val params: WindowManager.LayoutParams? = window?.attributes
                params?.width = WindowManager.LayoutParams.MATCH_PARENT
                params?.gravity = Gravity.BOTTOM
                window?.attributes = params
                // The transparent window background lets the root view's own bottom-dialog
                // drawable show as the visible shape.
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            1 -> {
                //安裝
                if (!ApkUpdater.getInstance().installApk((activity as SettingsActivity).newVersion!!)) {
                    Toast.makeText(activity, "文件不存在，请重新下载", Toast.LENGTH_SHORT).show()
                    activity.checkVersion()
                }
            }
        }
    }
}
