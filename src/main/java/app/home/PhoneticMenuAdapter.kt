/*
 * Backs a grid of phonetic symbols, one square cell per entry in items, where tapping a cell plays
 * the clip built from the matching audioIds entry through the shared AudioPlayer. The adapter
 * passes itself as the playback listener, so onStart, onStop, onComplete and onError set or clear
 * the started flag and call notifyDataSetChanged. getView then redraws each cell from
 * AudioPlayer.currentPath, AudioPlayer.preparing and started. items and audioIds are read by the
 * same position, so audioIds needs at least as many entries as items.
 */
package app.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.base.AppManager
import app.base.AudioPlayer
import app.util.DimensionUtils
import app.util.FrameCore
import com.bumptech.glide.Glide

class PhoneticMenuAdapter(datas: Array<String>, ids: Array<String>) : BaseAdapter(),
    AudioPlayer.PlaybackListener {
    /**
     * Set by onStart and cleared by onStop, onComplete and onError; getView only draws the
     * highlighted look for the current cell through its second branch while this is true.
     */
    var started: Boolean = false

    var items: Array<String>
    var audioIds: Array<String>

    //为1时未播放的项隐藏播放图标
    var mode: Int = 1
    val baseUrl = "http://dns.static.example/phonetic/"

    init {
        this.items = datas
        this.audioIds = ids
    }

    /**
     * The result is also the key compared with AudioPlayer.currentPath to find which cell is
     * current, so the same id must always build the same string.
     */
    fun buildAudioUrl(audioId: String): String {
        return "${baseUrl}audio/$audioId.mp3"
    }

    /**
     * Tapping the cell whose clip is already active pauses it, tapping another cell while audio
     * runs switches to that clip, and with nothing active the clip is started. The list is redrawn
     * at once, so the cell shows its new state before any listener callback arrives.
     */
    fun onItemPlayClicked(position: Int) {
        //暂停
        if (AudioPlayer.getInstance().isPlaybackActive()) {
            if (AudioPlayer.currentPath != buildAudioUrl(audioIds[position])) {
                AudioPlayer.getInstance().play(buildAudioUrl(audioIds[position]), this, 0, 0, 1)
            } else {
                AudioPlayer.getInstance().pause()
            }
        } else {
            //播放
            AudioPlayer.getInstance().play(buildAudioUrl(audioIds[position]), this, 0, 0, 1)
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * The position is used as the id, since the items carry no id of their own.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Picks one of three looks for a cell, checked in order: a spinning loading icon when its clip
     * is current and still preparing, the highlighted look when started is true and the clip is
     * current, and otherwise the plain look described further down.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_menu, null)

        val tvVowel = view.findViewById<TextView>(R.id.im_tv_vowel)
        tvVowel.text = items[position]

        val assets = parent?.context?.assets
        val typeface = Typeface.createFromAsset(assets, "Kingsoft-Phonetic.ttf")
        view.findViewById<TextView>(R.id.im_tv_vowel)?.typeface = typeface

        // Width and height both come from getItemWidth, which keeps every cell square.
        view.layoutParams = AbsListView.LayoutParams(getItemWidth(), getItemWidth())

        val root = view.findViewById<FrameLayout>(R.id.im_fl_root)
        val ivPlay = view.findViewById<ImageView>(R.id.im_iv_play)
        // The preparing check runs before started, so a clip that is still loading shows the
        // spinner whether or not playback has begun.
        if (AudioPlayer.currentPath == buildAudioUrl(audioIds[position])) {
            if (AudioPlayer.preparing) {
                ivPlay.alpha = 1f
                ivPlay.clearAnimation()
                ivPlay.setImageResource(R.drawable.icon_loading)
                val rotateAnimation =
                    AnimationUtils.loadAnimation(FrameCore.context, R.anim.loading)
                // 设置线性插值
                val lin = LinearInterpolator()
                rotateAnimation.interpolator = lin
                ivPlay.startAnimation(rotateAnimation)

                root.setBackgroundResource(R.drawable.bg_menu_playing_item)
                // parent is dereferenced with !! here and in the branches below, so getView
                // expects a non-null parent.
                tvVowel.setTextColor(parent!!.context.resources.getColor(R.color.public_mainColor))
                ivPlay.visibility = View.VISIBLE
                return view
            }
        }
        if (started) {
            if (AudioPlayer.currentPath == buildAudioUrl(audioIds[position])) {
                ivPlay.alpha = 1f
                ivPlay.clearAnimation()
                root.setBackgroundResource(R.drawable.bg_menu_playing_item)
                tvVowel.setTextColor(parent!!.context.resources.getColor(R.color.public_mainColor))
                ivPlay.visibility = View.VISIBLE
                // When this is still the current clip but the player is not active, a preparing
                // clip gets the animated icon and any other state gets a still icon tinted in the
                // main color.
                if (!AudioPlayer.getInstance().isPlaybackActive()) {
                    if (AudioPlayer.preparing) {
                        ivPlay.imageTintList = null
                        Glide.with(parent!!.context)
                            .load(R.drawable.playing)
                            .into(ivPlay)
                    } else {
                        ivPlay.setImageResource(R.drawable.ic_playing3)
                        ivPlay.imageTintList =
                            ColorStateList.valueOf(parent!!.context.resources.getColor(R.color.public_mainColor))
                    }
                } else {
                    ivPlay.imageTintList = null
                    Glide.with(parent!!.context)
                        .load(R.drawable.playing)
                        .into(ivPlay)
                }
                return view
            }
        }
        // Look for any item that is not current. mode 1 hides the icon; other modes show it
        // faded to 0.38 alpha.
        root.setBackgroundResource(R.drawable.bg_menu_item)
        tvVowel.setTextColor(parent!!.context.resources.getColor(R.color.public_contentBlackColor1))
        if (mode == 1) {
            ivPlay.visibility = View.GONE
        } else {
            ivPlay.setImageResource(R.drawable.ic_playing3)
            ivPlay.imageTintList = null
            ivPlay.visibility = View.VISIBLE
            ivPlay.alpha = 0.38f
        }
        return view
    }

    override fun onPrepared() {
    }

    /**
     * Each callback that changes started also redraws the list, so the icons follow the player.
     */
    override fun onStart() {
        started = true
        notifyDataSetChanged()
    }

    override fun onStop() {
        started = false
        notifyDataSetChanged()
    }

    override fun onProgress(position: Int, duration: Long) {
    }

    /**
     * Clears the highlighted look and shows a short toast on the top activity, only if one exists.
     */
    override fun onError() {
        started = false
        notifyDataSetChanged()
        if (AppManager.getInstance().getTopActivity() != null) {
            Toast.makeText(AppManager.getInstance().getTopActivity(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onComplete() {
        started = false
        notifyDataSetChanged()
    }

    override fun onPosition(position: Int) {
    }

    companion object {
        /**
         * Splits the real screen width into four columns by subtracting three 8dp gaps and two
         * 16dp side margins, then dividing by 4. For example, on a 1080 px screen where 8dp is 24
         * px and 16dp is 48 px, (1080 − 72 − 96) / 4 = 228 px.
         */
        fun getItemWidth(): Int {
            val wm = FrameCore.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val dm = DisplayMetrics()
            var rawWidth: Int
            // 通过反射获取屏幕真实宽度
            try {
                @SuppressLint("PrivateApi")
                val c = Class.forName("android.view.Display")
                @SuppressLint("DiscouragedPrivateApi")
                val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
                method.invoke(display, dm)
                rawWidth = dm.widthPixels
            } catch (e: Exception) {
                e.printStackTrace()
                val displayMetrics = FrameCore.context.resources.displayMetrics
                rawWidth = displayMetrics.widthPixels
            }
            return (rawWidth - DimensionUtils.dpToPx(FrameCore.context, 8f) * 3 - DimensionUtils.dpToPx(FrameCore.context, 16f) * 2) / 4
        }
    }
}
