/*
 * Handles taps on the version row when no download is active. Index 0 opens the app market when
 * jumpStore is 1, and otherwise starts the download with the activity as progress listener. Index
 * 1 only reports that the app is current.
 */
package com.galbevel.lib_setting

import android.view.View
import android.widget.Toast
import app.storage.ApkUpdater

class VersionClickListener(private val index: Int, private val activity: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            0 -> {
                if ((activity as SettingsActivity).jumpStore == 1) {
                    ApkUpdater.getInstance().openMarket(activity)
                    return
                }
                ApkUpdater.getInstance().startDownload(activity.downloadUrl!!, activity.newVersion!!, activity)
                Toast.makeText(activity, "正在下载最新版本", Toast.LENGTH_SHORT).show()
            }
            1 -> Toast.makeText(activity as SettingsActivity, "当前已是最新版本", Toast.LENGTH_SHORT).show()
        }
    }
}
