/*
 * Routes home-screen clicks by an integer action code. Code 0 opens settings and passes along
 * update info. Codes 1 and 2 switch the host between mode 0 and mode 1. Codes 3 to 6 log an
 * IconEntry analytics event and navigate to a feature screen through ARouter. Each branch reads
 * its state from host cast to HomeActivity, and a mode switch writes the new mode into the
 * activity first, then copies that value into all fourteen grid adapters so their items redraw.
 */
package com.galbevel.lib_home

import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import app.base.AudioPlayer
import app.home.PhoneticMenuAdapter as MenuGridAdapter
import app.home.VoiceModeTipDialog
import com.galbevel.lib_res.NoScrollGridView
import com.umeng.analytics.MobclickAgent
import app.home.VoiceTipClickListener

/**
 * The action code picks the branch in onClick and never changes after construction. Host is typed
 * Any, but every branch casts it to HomeActivity, so any other host throws ClassCastException on
 * the first click.
 */
class HomeActivityClickListener(val action : Int, val host : Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Codes 0 to 6 are handled, and any other value reaches the else branch, where the click
        // throws NullPointerException.
        when(action){
            // 点击设置
            0->{
                // When updateInfo is null, the two string keys are still written with null values
                // and the jump_store and app_list keys are left out entirely.
                val bundle = Bundle()
                bundle.putString("new_version",(host as HomeActivity).updateInfo?.new_version)
                bundle.putString("download_url",(host as HomeActivity).updateInfo?.download_url)
                // putInt needs a non-null Int, so jump_store is added only when present; the null
                // check here is what lets the !! below unwrap it.
                if (null != (host as HomeActivity).updateInfo?.jump_store)
                    bundle.putInt("jump_store",(host as HomeActivity).updateInfo?.jump_store!!)
                if (null != (host as HomeActivity).updateInfo?.other_app_list)
                    // The list goes in under the key app_list rather than its field name, so the
                    // settings screen must read it back with that key and as a Serializable.
                    bundle.putSerializable("app_list",(host as HomeActivity).updateInfo?.other_app_list)
                // Settings is reached by a literal route string, and the bundle built above is its
                // only input.
                ARouter.getInstance()
                    .build("/setting/SettingsActivity")
                    .with(bundle)
                    .navigation()
            }
            // 点击语音模式
            1->{
                // The branch acts only when the mode actually changes, so a repeated tap on the
                // active tab sends no analytics event, causes no redraw and shows no tip.
                if ((host as HomeActivity).mode != 0){
                    val map = hashMapOf<String, String>()
                    map["type"] = "pronunciation"
                    // The type value pronunciation tags this learningMode event as a switch into
                    // mode 0.
                    MobclickAgent.onEvent((host as HomeActivity), "learningMode", map)

                    (host as HomeActivity).mode = 0
                    (host as HomeActivity).updateTabState()
                    //更新适配器ui模式
                    (((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_single)?.adapter) as MenuGridAdapter).apply {
                        // Each adapter reads the mode back from the activity after it was set to
                        // 0, so every grid agrees with the tab state, and notifyDataSetChanged
                        // makes the grid rebind its items. The cast above has a nullable left
                        // side, so a grid id missing from the layout makes the cast throw instead
                        // of skipping that grid.
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }

                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_single_middle)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }

                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_single_back)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }

                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_double)?.adapter as MenuGridAdapter).apply {
                        // The double grids get the same update as the single grids, in the same
                        // order as the mode 1 branch below.
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_double2)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant)?.adapter as MenuGridAdapter).apply {
                        // Nine consonant grids follow, each updated the same way, so adding a grid
                        // means adding it to both mode branches.
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant2)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant3)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant4)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant5)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant6)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant7)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant8)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant9)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }

                    // 需要开启语音模式提示
                    if ((host as HomeActivity).showVoiceModeTip){
                        val modeTip = VoiceModeTipDialog(host as HomeActivity)
                        // The layout is inflated with no parent, so its root layout params are
                        // dropped and its size comes from the window attributes set below.
                        modeTip.view = View.inflate(modeTip.context, R.layout.popup_home_mode_tip,null)
                        // A new AlertDialog replaces whatever the static tipDialog held before, so
                        // only the most recent tip can be reached there by other code.
                        VoiceModeTipDialog.tipDialog = AlertDialog.Builder(modeTip.context).create()
                        // Back presses and outside taps don't close the dialog, which leaves its
                        // two buttons as the way out.
                        VoiceModeTipDialog.tipDialog!!.setCancelable(false)
                        // The dialog is shown before its content view is set and before its window
                        // is adjusted, so the changes below apply to an already visible dialog.
                        VoiceModeTipDialog.tipDialog!!.show()
                        modeTip.view?.apply {
                            // The ?. on findViewById means a missing button id leaves that button
                            // without a listener rather than failing.
                            findViewById<TextView?>(R.id.phmt_tv_ok)?.setOnClickListener(
                                VoiceTipClickListener.DISMISS
                            )
                        }
                        modeTip.view?.apply {
                            findViewById<TextView?>(R.id.phmt_tv_notip)?.setOnClickListener(
                                VoiceTipClickListener.NO_MORE_TIP
                            )
                        }
                        // modeTip.view was assigned a few lines above, which is why the !! here
                        // holds.
                        VoiceModeTipDialog.tipDialog!!.setContentView(modeTip.view!!)

                        val dialogWindow = VoiceModeTipDialog.tipDialog?.window
                        // lp is the window's own attribute object, and edits to it take effect
                        // once it is assigned back to dialogWindow.attributes at the end.
                        val lp = dialogWindow?.attributes
                        // Full width plus bottom gravity makes the tip span the screen along its
                        // lower edge.
                        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
                        lp?.gravity = Gravity.BOTTOM
                        dialogWindow?.setWindowAnimations(R.style.dialogTran)
                        // The background is loaded through the resources without a theme.
                        dialogWindow?.setBackgroundDrawable(modeTip.context.resources.getDrawable(R.drawable.common_bottom_dialog_bg))
                        dialogWindow?.attributes = lp

                    }
                }
            }
            // 点击学习模式
            2->{
                // The guard mirrors mode 0: tapping the already active learning tab does nothing.
                if ((host as HomeActivity).mode != 1){
                    val map = hashMapOf<String, String>()
                    map["type"] = "learn"
                    MobclickAgent.onEvent((host as HomeActivity), "learningMode", map)

                    (host as HomeActivity).mode = 1
                    // Audio is stopped only when entering mode 1 and before the tabs and grids
                    // update, while switching back to mode 0 leaves the player alone.
                    AudioPlayer.getInstance().stop()
                    (host as HomeActivity).updateTabState()

                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_single)?.adapter as MenuGridAdapter).apply {
                        // Same fourteen-grid update as in mode 0, now carrying mode 1, and this
                        // branch shows no tip dialog.
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_single_middle)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_single_back)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }

                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_double)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_double2)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant2)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant3)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant4)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant5)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant6)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant7)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant8)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                    ((host as HomeActivity).findViewById<NoScrollGridView>(R.id.mm_gv_consonant9)?.adapter as MenuGridAdapter).apply {
                        this.mode = (host as HomeActivity).mode
                        notifyDataSetChanged()
                    }
                }
            }
            // 字母表
            3->{
                // Codes 3 to 6 log IconEntry with a per-entry type string before navigating, with
                // no check on the current mode.
                val map = hashMapOf<String, String>()
                map["type"] = "cilck_abc"
                MobclickAgent.onEvent((host as HomeActivity), "IconEntry", map)
                // The alphabet screen is reached by a literal route string.
                ARouter.getInstance().build("/alphabet/AlphabetActivity").navigation()
            }
            // 知识学习
            4->{
                val map = hashMapOf<String, String>()
                map["type"] = "cilck_read"
                MobclickAgent.onEvent((host as HomeActivity), "IconEntry", map)
                // This screen shares the alphabet route prefix and is also reached by a literal
                // string.
                ARouter.getInstance().build("/alphabet/EnKnowledgeActivity").navigation()
            }
            // 数字与日期
            5->{
                val map = hashMapOf<String, String>()
                map["type"] = "cilck_num"
                MobclickAgent.onEvent((host as HomeActivity), "IconEntry", map)
                // This route comes from a RouterConfig.RouterPath constant rather than a literal,
                // so changing that constant also changes where this click goes.
                ARouter.getInstance().build(RouterConfig.RouterPath.NUMBER_DATE_TABLE_ACTIVITY).navigation()
            }
            // 语音对比
            6->{
                val map = hashMapOf<String, String>()
                map["type"] = "cilck_contrast"
                MobclickAgent.onEvent((host as HomeActivity), "IconEntry", map)
                // The comparison screen is opened with no extras, as is every navigation except
                // settings.
                ARouter.getInstance().build(RouterConfig.RouterPath.PHONETIC_COMPARISON_ACTIVITY).navigation()
            }
            else->{throw NullPointerException()}
        }
    }
}
