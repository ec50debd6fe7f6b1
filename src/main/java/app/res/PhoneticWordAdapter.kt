/*
 * Binds a list of words, each with its phonetic text, translation and highlighted letter ranges,
 * and lets the user play the word's audio, record their own pronunciation and replay that
 * recording. Audio state lives in the shared AudioPlayer and AudioRecorder singletons. Each bind
 * compares their current paths with the row's audio URL or recording path to pick icons. Click
 * listeners are built once per view holder and read the holder's bean, which every bind replaces,
 * so they act on the word currently shown. Player and recorder events call notifyDataSetChanged,
 * so all rows are rebound and the row whose path matches shows the active state.
 */
package app.res

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import app.base.AudioPlayer
import app.base.AudioRecorder
import app.base.PreferenceStore
import app.util.AppHolder
import app.common.util.PhoneticUtils

import com.bumptech.glide.Glide
import com.galbevel.lib_net.entity.phonetic.PhoneticWordBean

import java.io.File

/**
 * datas holds the rows in display order, and audioUrls maps a word's content to the path passed to
 * AudioPlayer for that word. activity is used for permission checks, permission requests and
 * toasts.
 */
class PhoneticWordAdapter(
    var datas: ArrayList<PhoneticWordBean>,
    var audioUrls: HashMap<String, String>,
    val activity: Activity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as WordViewHolder
        val info = datas[position]
        // Stored so that the holder's click listeners, created once in init, act on the word now
        // bound to this recycled view.
        viewHolder.bean = info

        // Highlight the marked letter ranges of the word
        val spannable = SpannableStringBuilder()
        spannable.append(info.getContent())
        if (info.getPositions() != null && info.getPositions()!!.size > 0) {
            info.getPositions()?.forEach {
                // A range is applied only when 0 <= start <= end <= content length; other ranges
                // are skipped rather than letting setSpan throw. Example: for the content cat,
                // start 1 and end 2 color only the a.
                if (it.getStart() >= 0 && it.getEnd() >= it.getStart()
                    && it.getStart() <= info.getContent()!!.length
                    && it.getEnd() <= info.getContent()!!.length
                ) {
                    spannable.setSpan(
                        ForegroundColorSpan(
                            holder.itemView.context.resources.getColor(
                                R.color.public_mainColor
                            )
                        ), it.getStart(), it.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        viewHolder.contentText?.text = spannable
        viewHolder.phoneticText?.text = info.getPhonetic()
        viewHolder.transText?.text = info.getTrans()

        // The record icon shows pause only while the recorder is running with this word's
        // recording path as output. Every other row shows the record icon, so a rebind after a
        // stop resets it.
        if (AudioRecorder.getInstance().outputPath == PhoneticUtils.getRecordPath(
                holder.itemView.context,
                info.getContent()
            )
        ) {
            if (AudioRecorder.getInstance().recording) {
                viewHolder.recordIcon?.setImageResource(R.drawable.audio_record_pause)
            } else {
                viewHolder.recordIcon?.setImageResource(R.drawable.ic_icon_audio_record)
            }
        } else {
            viewHolder.recordIcon?.setImageResource(R.drawable.ic_icon_audio_record)
        }
        // The player is busy with this word's own recording, so the replay button becomes a tinted
        // pause button that pauses it through playClickListener.
        if ((AudioPlayer.getInstance().isPlaybackActive() || AudioPlayer.getInstance().isPreparing())
            && AudioPlayer.getInstance().getCurrentPath()!! == PhoneticUtils.getRecordPath(
                holder.itemView.context,
                info.getContent()
            )
        ) {
            viewHolder.recordPlayIcon?.setImageResource(R.drawable.ic_icon_pause)
            viewHolder.recordPlayIcon?.setAlpha(1f)
            viewHolder.recordPlayIcon?.setImageTintList(
                ColorStateList.valueOf(
                    holder.itemView.context.resources.getColor(
                        R.color.public_mainColor
                    )
                )
            )
            viewHolder.recordPlayIcon?.setOnClickListener(holder.playClickListener)
        } else {
            val dir = holder.itemView.context.getExternalFilesDir("record")!!
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The file name is record_ followed by the word content with an mp3 extension, inside
            // the record directory, which is created first when it is missing.
            val file = File(dir, "record_${info.getContent()}.mp3")
            // A recording that is still being written cannot be played yet
            if (AudioRecorder.getInstance().recording && AudioRecorder.getInstance().outputPath == file.path) {
                viewHolder.recordPlayIcon?.setImageResource(R.drawable.ic_icon_play)
                viewHolder.recordPlayIcon?.setAlpha(0.38f)
                viewHolder.recordPlayIcon?.setImageTintList(null)
                viewHolder.recordPlayIcon?.setOnClickListener(null)
            } else {
                // A finished recording enables replay at full opacity with the tint. With no file,
                // the button is dimmed to 0.38 and has no click listener, so taps do nothing.
                if (file.exists()) {
                    viewHolder.recordPlayIcon?.setImageResource(R.drawable.ic_icon_play)
                    viewHolder.recordPlayIcon?.setAlpha(1f)
                    viewHolder.recordPlayIcon?.setImageTintList(
                        ColorStateList.valueOf(
                            holder.itemView.context.resources.getColor(
                                R.color.public_mainColor
                            )
                        )
                    )
                    viewHolder.recordPlayIcon?.setOnClickListener(holder.playClickListener)
                } else {
                    viewHolder.recordPlayIcon?.setImageResource(R.drawable.ic_icon_play)
                    viewHolder.recordPlayIcon?.setAlpha(0.38f)
                    viewHolder.recordPlayIcon?.setImageTintList(null)
                    viewHolder.recordPlayIcon?.setOnClickListener(null)
                }
            }
        }
        // While this word's audio plays, the icon shows an animated playing image through Glide.
        // While the audio prepares, it shows the loading image with an animation whose linear
        // interpolator keeps the motion at constant speed.
        if (AudioPlayer.getInstance().isPlaybackActive() && AudioPlayer.getInstance()
                .getCurrentPath()!! == audioUrls[info.getContent()]
        ) {
            viewHolder.playIcon?.setAlpha(1f)
            Glide.with(holder.itemView.context).load(R.drawable.playing)
                .into(viewHolder.playIcon!!)
        } else if (AudioPlayer.getInstance().isPreparing() && AudioPlayer.getInstance()
                .getCurrentPath()!! == audioUrls[info.getContent()]
        ) {
            viewHolder.playIcon?.setAlpha(1f)
            viewHolder.playIcon?.setImageResource(R.drawable.icon_loading)
            val animation =
                AnimationUtils.loadAnimation(AppHolder.getContext(), R.anim.loading)
            animation.interpolator = LinearInterpolator()
            viewHolder.playIcon?.startAnimation(animation)
        } else {
            // Clearing cancels any Glide load still tied to this recycled view, so an earlier
            // playing image cannot replace the static icon that is set next.
            Glide.with(holder.itemView.context).clear(viewHolder.playIcon!!)
            viewHolder.playIcon?.setAlpha(0.54f)
            viewHolder.playIcon?.setImageResource(R.drawable.ic_playing3)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The parent is passed so the row gets layout params, but the row is not attached, because
        // RecyclerView adds the view itself.
        return WordViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_word_list, parent, false)
        )
    }

    /**
     * Declared inner so its listeners can reach the adapter's notifyDataSetChanged, audioUrls and
     * activity.
     */
    inner class WordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var bean: PhoneticWordBean? = null

        /**
         * Start, stop, completion and error each rebind every row so the icons follow the player.
         * Position, progress and prepared events are ignored, so a change from preparing to
         * playing appears only when one of the handled events fires.
         */
        var playerListener = object : AudioPlayer.PlaybackListener {

            override fun onComplete() {
                notifyDataSetChanged()
            }

            override fun onError() {
                notifyDataSetChanged()
            }

            override fun onStart() {
                notifyDataSetChanged()
            }

            override fun onStop() {
                notifyDataSetChanged()
            }

            override fun onPosition(position: Int) {
            }

            override fun onProgress(progress: Int, total: Long) {
            }

            override fun onPrepared() {
            }

        }

        /**
         * A saved recording or a recorder error rebinds all rows, which resets the record icon and
         * enables replay once the file exists. Amplitude updates are ignored.
         */
        var recordListener = object : AudioRecorder.RecorderListener {

            override fun onSaved(outputFile: String?) {
                notifyDataSetChanged()
            }

            override fun onRecordError(error: Int) {
                notifyDataSetChanged()
            }

            override fun onAmplitude(amplitude: Double, time: Long) {
            }
        }

        /**
         * All three are built in init. playClickListener is attached to recordPlayIcon on a bind
         * only when replay is allowed, while the other two are attached once at the end of init.
         */
        var playClickListener: View.OnClickListener? = null
        var itemClickListener: View.OnClickListener? = null
        var recordClickListener: View.OnClickListener? = null

        var contentText: TextView? = null
        var transText: TextView? = null
        var playIcon: ImageView? = null
        var phoneticText: TextView? = null
        var recordIcon: ImageView? = null
        var recordPlayIcon: ImageView? = null

        init {
            playClickListener = object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A tap while this word's recording is playing or preparing pauses it and
                    // returns. Otherwise the recording starts with playerListener, and the list is
                    // rebound at once so the button reflects the new state.
                    if ((AudioPlayer.getInstance().isPlaybackActive() || AudioPlayer.getInstance().isPreparing())
                        && AudioPlayer.getInstance().getCurrentPath()!! == PhoneticUtils.getRecordPath(itemView.context, bean?.getContent())
                    ) {
                        AudioPlayer.getInstance().pause()
                        return
                    }
                    AudioPlayer.getInstance().play(
                        PhoneticUtils.getRecordPath(itemView.context, bean?.getContent()),
                        playerListener,
                        0, 0, 1
                    )
                    notifyDataSetChanged()
                }
            }
            itemClickListener = object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Words with no entry in audioUrls ignore taps. The word's audio is toggled
                    // the same way as the recording, but there is no rebind here, so rows update
                    // only when playerListener receives an event.
                    if (audioUrls[bean!!.getContent()] == null) return
                    if ((AudioPlayer.getInstance().isPlaybackActive() || AudioPlayer.getInstance().isPreparing())
                        && AudioPlayer.getInstance().getCurrentPath()!! == audioUrls[bean!!.getContent()]
                    ) {
                        AudioPlayer.getInstance().pause()
                        return
                    }
                    AudioPlayer.getInstance().play(
                        audioUrls[bean!!.getContent()]!!,
                        playerListener,
                        1,
                        0,
                        1
                    )
                }
            }
            recordClickListener = object : View.OnClickListener {

                override fun onClick(v: View) {
                    // A tap while this word is being recorded stops the recorder and returns
                    // without starting anything.
                    if (AudioRecorder.getInstance().outputPath == PhoneticUtils.getRecordPath(
                            itemView.context,
                            bean?.getContent()
                        )
                    ) {
                        if (AudioRecorder.getInstance().recording) {
                            AudioRecorder.getInstance().stop()
                            return
                        }
                    }
                    // Runtime permissions exist only from Android M onward; below it, the recorder
                    // starts straight away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val permissions = ArrayList<String>()
                        val sb = SpannableStringBuilder()
                        // A permission asked for within the last day is not asked again; the user is sent to the settings instead
                        if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            // The stored request time defaults to -1 when absent, which is never
                            // within the last day, so the permission is requested. A denied
                            // permission that was asked recently goes into the toast text instead
                            // of the request list.
                            if (PreferenceStore.getInstance().getLong("permission", "audioPermissionRequestTime", -1L) > System.currentTimeMillis() - 86400000) {
                                sb.append("麦克风")
                            } else {
                                permissions.add(Manifest.permission.RECORD_AUDIO)
                            }
                        }
                        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (PreferenceStore.getInstance().getLong("permission", "storagePermissionRequestTime", -1L) > System.currentTimeMillis() - 86400000) {
                                if (sb.isNotEmpty()) {
                                    sb.append(",")
                                }
                                sb.append("存储")
                            } else {
                                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            }
                        }
                        // If any denied permission was asked recently, only the toast is shown and
                        // nothing is requested, not even another permission that could be asked.
                        // Otherwise, missing permissions are requested with code 1025 and the tap
                        // ends, so recording starts only on a later tap.
                        if (sb.isNotEmpty()) {
                            Toast.makeText(
                                activity,
                                "您已拒绝应用使用" + sb + "权限,请到应用设置中打开相关权限再进行操作",
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        } else {
                            if (permissions.isNotEmpty()) {
                                activity.requestPermissions(
                                    permissions.toTypedArray(),
                                    1025
                                )
                                return
                            }
                        }
                    }
                    // Records into this word's recording path, then rebinds so the record icon
                    // switches to pause and the replay button is dimmed.
                    AudioRecorder.getInstance().start(
                        itemView.context,
                        PhoneticUtils.getRecordPath(itemView.context, bean?.getContent()),
                        recordListener
                    )
                    notifyDataSetChanged()
                }
            }
            contentText = itemView.findViewById(R.id.iwl_tv_content)
            // The phonetic font is applied only to the phonetic text; the word text uses fake bold
            // instead.
            val typeface = Typeface.createFromAsset(itemView.context.assets, "Kingsoft-Phonetic.ttf")
            contentText?.paint?.isFakeBoldText = true
            transText = itemView.findViewById(R.id.iwl_tv_trans)
            playIcon = itemView.findViewById(R.id.iwl_iv_play)
            phoneticText = itemView.findViewById(R.id.iwl_tv_phonetic)
            phoneticText?.typeface = typeface
            recordIcon = itemView.findViewById(R.id.iwl_iv_record)
            recordPlayIcon = itemView.findViewById(R.id.iwl_iv_record_play)
            // These two listeners are attached once, since their views stay clickable for every
            // word.
            recordIcon?.setOnClickListener(recordClickListener)
            itemView.setOnClickListener(itemClickListener)
        }
    }
}
