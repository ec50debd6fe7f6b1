/*
 * Opens the feedback screen through its ARouter path on every click and keeps no state.
 */
package com.galbevel.lib_setting

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object FeedbackClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        ARouter.getInstance().build("/setting/FeedbackActivity").navigation()
    }
}
