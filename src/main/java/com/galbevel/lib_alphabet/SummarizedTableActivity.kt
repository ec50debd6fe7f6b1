/*
 * Shows a static table screen: a title bar whose back action closes the activity, and an image
 * view whose height is scaled from the screen width to a fixed aspect ratio. The width comes from
 * the display's real metrics, read by reflection, or from resource metrics if that call throws.
 */
package com.galbevel.lib_alphabet

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.galbevel.lib_res.widget.CommonTitle
import app.base.BaseActivity
import app.util.FrameCore
import kotlinx.android.synthetic.main.activity_summarized_table.*

@Route(path = "/alphabet/SummarizedTableActivity")
class SummarizedTableActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_summarized_table
    }

    override fun initViews() {
        ast_title.setTitleText("词类表")
        // Back closes this activity; the share callback does nothing.
        ast_title.setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
            override fun onBackClick() {
                finish()
            }

            override fun onShareClick() {
            }
        })

        val windowManager = FrameCore.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        // 获取屏幕真实宽度，失败时使用资源中的宽度
        var totalWidth: Int
        try {
            val clazz = Class.forName("android.view.Display")
            val method = clazz.getMethod("getRealMetrics", DisplayMetrics::class.java)
            // Fills displayMetrics in place; any reflection failure falls
            // back to the resource display width in the catch.
            method.invoke(display, displayMetrics)
            totalWidth = displayMetrics.widthPixels
        } catch (e: Exception) {
            e.printStackTrace()
            totalWidth = FrameCore.context.resources.displayMetrics.widthPixels
        }
        // 按图片宽高比 360:528 设置高度
        val contentHeight = totalWidth * 528 / 360

        val lp = ast_iv_content.layoutParams
        // Changes the existing layout params object in place rather than assigning a new one.
        lp.height = contentHeight
    }

    // Nothing is loaded here; all content comes from the layout and initViews.
    override fun initData() {

    }
}
