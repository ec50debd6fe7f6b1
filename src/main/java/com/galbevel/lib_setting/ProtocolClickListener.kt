/*
 * Opens the protocol screen from the settings page's two agreement rows, passing a "type" extra
 * that depends on index: index 0 sends 1 and index 1 sends 0. The activity is the navigation
 * context and must be a SettingsActivity.
 */
package com.galbevel.lib_setting

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

class ProtocolClickListener(private val index: Int, private val activity: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            0 -> {
                val bundle = Bundle()
                bundle.putInt("type", 1)
                ARouter.getInstance().build("/setting/PortocolActivity").with(bundle).navigation(activity as SettingsActivity)
            }
            1 -> {
                val bundle = Bundle()
                bundle.putInt("type", 0)
                ARouter.getInstance().build("/setting/PortocolActivity").with(bundle).navigation(activity as SettingsActivity)
            }
        }
    }
}
