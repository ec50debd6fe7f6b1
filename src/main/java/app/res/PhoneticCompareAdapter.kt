/*
 * Supplies list rows that each show two phonetic symbols side by side, wrapped in square brackets
 * and drawn with a phonetic font loaded from the app's assets. Every row is given a fixed width of
 * roughly half the screen, so the list can lay the rows out in two columns.
 */
package app.res

import android.content.Context
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView

import app.util.AppHolder
import app.util.DimensionUtils

import com.galbevel.lib_net.entity.phonetic.PhoneticCompareEntity

class PhoneticCompareAdapter(var datas: ArrayList<PhoneticCompareEntity>) : BaseAdapter() {

    override fun getCount(): Int {
        return datas.size
    }

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Inflated without a root, so the row gets no layout params from its XML; they are set
        // explicitly before returning.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_phonetic_compare_list, null)
        // A null phonetic or title is appended as the text null, giving [null].
        view.findViewById<TextView>(R.id.ipcl_tv_compare1).text = StringBuilder("[")
            .append(datas[position].getPhonetic1()?.getTitle()).append("]").toString()
        view.findViewById<TextView>(R.id.ipcl_tv_compare2).text = StringBuilder("[")
            .append(datas[position].getPhonetic2()?.getTitle()).append("]").toString()
        val typeface =
            Typeface.createFromAsset(
                parent?.context?.assets,
                "Kingsoft-Phonetic.ttf"
            )
        view.findViewById<TextView>(R.id.ipcl_tv_compare1)?.typeface = typeface
        view.findViewById<TextView>(R.id.ipcl_tv_compare2)?.typeface = typeface

        var width: Int
        val windowManager = AppHolder.getContext()
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        // Real screen width through reflection, falling back to the resources' metrics
        val clz: Class<*>
        try {
            // getRealMetrics reports the full display size, including system bar areas; if the
            // call fails, the resources' metrics are used, and those can be smaller.
            clz = Class.forName("android.view.Display")
            val method = clz.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, metrics)
            width = metrics.widthPixels
        } catch (e: Exception) {
            e.printStackTrace()
            width = AppHolder.getContext().resources.displayMetrics.widthPixels
        }
        // Two columns with 8dp gaps
        val itemWidth =
            (width - DimensionUtils.dpToPx(AppHolder.getContext(), 8f) * 5) / 2
        // Example: on a 1080 px wide screen where 8dp converts to 24 px, the width is (1080 - 24 *
        // 5) / 2 = 480 px, and the height follows the content.
        view.layoutParams = AbsListView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        return view
    }
}
