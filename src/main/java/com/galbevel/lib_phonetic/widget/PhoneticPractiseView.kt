/*
 * A practice widget that inflates a fixed layout into itself, keeps references to its text views,
 * image and play-and-record child, and sizes the image from the screen width when constructed.
 * formatPhonetic does not touch those views and returns styled text for a caller to place in them.
 */
package com.galbevel.lib_phonetic.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.galbevel.lib_phonetic.R.layout as LayoutIds
import com.galbevel.lib_phonetic.R.id as ViewIds
import app.util.FrameCore
import app.common.util.PhoneticUtils
import app.util.DimensionUtils

// =======================================
// 发音练习
// -----------------------------------------
class PhoneticPractiseView : FrameLayout {
    /**
     * Each "[" is paired with the next "]" after it, and a new phonetic span covers only the
     * characters between them, so "a[bc]d" gets a span over indices 2 to 4 ("bc") while the
     * brackets stay visible; a "[" with no later "]" ends the scan.
     */
    fun formatPhonetic(src: String): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        ssb.append(src)

        var end = 0
        while (src.indexOf("[", end) >= 0) {
            val pos = src.indexOf("[", end)
            if (pos < 0) break

            end = src.indexOf("]", pos)
            if (end < pos) break

            val span = PhoneticUtils.createPhoneticSpan()
            ssb.setSpan(span, pos + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return ssb
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflating with attach set to true returns this view itself, so the lookups below search
        // its own children.
        val rootView = LayoutInflater.from(context).inflate(LayoutIds.view_phonetic_practise, this, true)

        this.playAndRecordView = rootView.findViewById(ViewIds.vpp_pr)
        this.image = rootView.findViewById(ViewIds.vpp_iv_image)

        // 图片设置高度
        val systemService = FrameCore.context.getSystemService(Context.WINDOW_SERVICE)
        val display = (systemService as WindowManager).defaultDisplay

        val metrics = DisplayMetrics()
        var width: Int
        // 通过反射获取屏幕真实宽度，失败时退回资源中的宽度
        try {
            val clazz = Class.forName("android.view.Display")
            val method = clazz.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, metrics)
            width = metrics.widthPixels
        } catch (e: Exception) {
            e.printStackTrace()
            width = FrameCore.context.resources.displayMetrics.widthPixels
        }
        // Takes off a 24dp margin on each side; for example, a 1080px screen where dpToPx gives 72
        // leaves 936px.
        width = width - DimensionUtils.dpToPx(context, 24.0f) * 2
        // Keeps a 984:288 width-to-height ratio with integer division, so 936 * 288 / 984 = 273px.
        image.layoutParams.height = width * 288 / 984

        this.subDesc = rootView.findViewById(ViewIds.vpp_tv_sub_desc)
        this.desc = rootView.findViewById(ViewIds.vpp_tv_desc)
        this.content = rootView.findViewById(ViewIds.vpp_tv_content)
    }

    lateinit var content: TextView
    lateinit var desc: TextView
    lateinit var subDesc: TextView
    lateinit var image: ImageView

    lateinit var playAndRecordView: PlayAndRecordView
}
