/*
 * Shows the detail screen for one phonetic symbol out of a list passed in the launching intent.
 * initData reads the list, the position and the category boundaries, sets the title, then
 * loadPhonetic parses the symbol's JSON asset on a worker thread and posts back to the main thread
 * to build the study and practise tabs and derive the recording and reference audio paths. The
 * record button drives AudioRecorder after runtime permission checks that are throttled to once a
 * day. The two play buttons share one AudioPlayer and one listener, and refreshPlayState redraws
 * both from the player's state. recordPath and playPath stay null until the posted block in
 * loadPhonetic has run.
 */
package com.galbevel.lib_phonetic

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.base.AudioPlayer
import app.base.AudioRecorder
import app.base.BaseActivity
import app.base.PreferenceStore
import app.base.TabPagerAdapter
import app.base.AppManager
import app.storage.ObjectCache
import app.util.AppHolder
import app.util.DimensionUtils
import app.common.util.PhoneticUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.galbevel.lib_net.entity.phonetic.PhoneticEntity
import com.galbevel.lib_net.entity.phonetic.PhoneticExamEntity
import com.galbevel.lib_net.entity.phonetic.PhoneticPractiseEntity
import com.galbevel.lib_res.widget.CommonTitle
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_phonetic_detail.*
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Registered with ARouter, so other modules open this screen by path rather than by class.
 */
@Route(path = "/phonetic/PhoneticDetailActivity")
class PhoneticDetailActivity : BaseActivity(), AudioRecorder.RecorderListener {
    /**
     * Index into words of the symbol shown; updateTitle reads it and StudyFragment receives it.
     */
    var position = 0
    /**
     * Built while the activity is created on the main thread, so its posts run on the main looper.
     */
    private val handler = Handler()
    /**
     * Null until the background load finishes; updateRecordPlayIcon returns early while it is
     * null.
     */
    private var entity: PhoneticEntity? = null
    /**
     * True from the start of a recording until it is stopped, saved or fails; it picks both the
     * record icon and the click branch.
     */
    private var recording = false
    /**
     * Each entry is the file name stem of a JSON file under assets/phonetic.
     */
    var words: Array<String>? = null
    /**
     * These boundaries are upper limits, inclusive, checked in order by updateTitle, so they are
     * expected to ascend.
     */
    private var singlePosition1 = 0;
    private var singlePosition2 = 0;
    private var singlePosition3 = 0;
    private var doublePosition1 = 0;
    private var doublePosition2 = 0;
    private var consonantPosition1 = 0
    private var consonantPosition2 = 0
    private var consonantPosition3 = 0
    private var consonantPosition4 = 0
    private var consonantPosition5 = 0
    private var consonantPosition6 = 0
    private var consonantPosition7 = 0
    private var consonantPosition8 = 0
    private var consonantPosition9 = 0
    /**
     * Index 0 is the StudyFragment and index 1 the PractiseFragment; both loadPhonetic and
     * onResume rely on this order.
     */
    val fragments = ArrayList<Fragment>()
    /**
     * Both paths are derived from the entity id in loadPhonetic, and the play buttons use them
     * with !!.
     */
    private var recordPath: String? = null
    private var playPath: String? = null
    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private var stopReceiver: StopReceiver? = null

    override fun getLayoutId(): Int = R.layout.activity_phonetic_detail


    /**
     * Any missing extra defaults to 0; a missing "data" extra makes words!! throw, and position
     * must be within the array.
     */
    override fun initData() {
        stopReceiver = StopReceiver()
        val filter = IntentFilter()
        filter.addAction("stop_video")
        registerReceiver(stopReceiver, filter)
        words = intent.getStringArrayExtra("data")
        singlePosition1 = intent.getIntExtra("singlePosition1", 0)
        singlePosition2 = intent.getIntExtra("singlePosition2", 0)
        singlePosition3 = intent.getIntExtra("singlePosition3", 0)
        // The first double-vowel boundary is read from the key "doublePosition", not from
        // "doublePosition1".
        doublePosition1 = intent.getIntExtra("doublePosition", 0)
        doublePosition2 = intent.getIntExtra("doublePosition2", 0)
        consonantPosition1 = intent.getIntExtra("consonantPosition1", 0)
        consonantPosition2 = intent.getIntExtra("consonantPosition2", 0)
        consonantPosition3 = intent.getIntExtra("consonantPosition3", 0)
        consonantPosition4 = intent.getIntExtra("consonantPosition4", 0)
        consonantPosition5 = intent.getIntExtra("consonantPosition5", 0)
        consonantPosition6 = intent.getIntExtra("consonantPosition6", 0)
        consonantPosition7 = intent.getIntExtra("consonantPosition7", 0)
        consonantPosition8 = intent.getIntExtra("consonantPosition8", 0)
        consonantPosition9 = intent.getIntExtra("consonantPosition9", 0)
        position = intent.getIntExtra("position", 0)
        // The title depends only on position and the boundaries, so it can be set before the
        // asynchronous load.
        updateTitle()
        loadPhonetic(words!![position])
    }

    override fun beforeViews() {}

    override fun afterViews() {
        apd_ct_title.setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
            override fun onBackClick() {
                onBackPressed()
            }

            override fun onShareClick() {}
        })
        // Stopping hands the result back through onSaved or onRecordError, which reset recording.
        apd_iv_record.setOnClickListener {
            if (recording) {
                recording = false
                AudioRecorder.getInstance().stop()
            } else {
                // Runtime permissions exist only from API 23; below that the click goes straight
                // to recording.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val permissions = ArrayList<String>()
                    val message = SpannableStringBuilder()
                    if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        // A missing permission that was already requested within the last 24 hours
                        // (86,400,000 ms) counts as refused, so its name goes into the message
                        // instead of a new request. The default -1 is never greater than now minus
                        // a day, so a first click always requests.
                        if (PreferenceStore.getInstance().getLong("permission", "audioPermissionRequestTime", -1) > System.currentTimeMillis() - (1000 * 60 * 60 * 24)) { //一天内已经请求
                            message.append("麦克风")
                        } else {
                            permissions.add(Manifest.permission.RECORD_AUDIO)
                        }
                    }
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (PreferenceStore.getInstance().getLong("permission", "storagePermissionRequestTime", -1) > System.currentTimeMillis() - (1000 * 60 * 60 * 24)) { //一天内已经请求
                            // Joins the two permission names with a comma when both were refused.
                            if (message.isNotEmpty()) {
                                message.append(",")
                            }
                            message.append("存储")
                        } else {
                            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        }
                    }
                    // One refused permission aborts the click with a toast, even if the other one
                    // could still be requested.
                    if (message.isNotEmpty()) {
                        Toast.makeText(this, "您已拒绝应用使用" + message + "权限,请到应用设置中打开相关权限再进行操作", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    // Stores the request time before asking; if the user grants,
                    // onRequestPermissionsResult starts the recording.
                    if (permissions.isNotEmpty()) {
                        if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
                            PreferenceStore.getInstance().putLong("permission", "audioPermissionRequestTime", System.currentTimeMillis())
                        }
                        if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            PreferenceStore.getInstance().putLong("permission", "storagePermissionRequestTime", System.currentTimeMillis())
                        }
                        requestPermissions(permissions.toTypedArray(), 1024)
                        // Returning here skips updateRecordIcon, so the icon changes only once the
                        // grant arrives.
                        return@setOnClickListener
                    }
                }
                // Reached when both permissions are held, or on versions before API 23.
                recording = true
                AudioRecorder.getInstance().start(this, recordPath, this)
            }
            // Runs after both stop and start, so the icon follows the new value of recording.
            updateRecordIcon()
        }
        apd_iv_play.setOnClickListener {
            // Pauses only when the player is active on this same path; otherwise it starts the
            // reference audio, which also takes the player over from a recording that is playing.
            if (AudioPlayer.getInstance().isPlaybackActive() && AudioPlayer.getInstance().getCurrentPath().equals(playPath)) {
                AudioPlayer.getInstance().pause()
            } else {
                AudioPlayer.getInstance().play(playPath!!, playListener)
            }
            refreshPlayState()
        }
        // Same toggle as the reference button, applied to the user's recording.
        apd_iv_record_play.setOnClickListener {
            if (AudioPlayer.getInstance().isPlaybackActive() && AudioPlayer.getInstance().getCurrentPath().equals(recordPath)) {
                AudioPlayer.getInstance().pause()
            } else {
                AudioPlayer.getInstance().play(recordPath!!, playListener)
            }
            refreshPlayState()
        }
    }

    override fun initViews() {
        // The phonetic symbol is drawn with this bundled font.
        val typefaceFromAsset = Typeface.createFromAsset(this.assets, "Kingsoft-Phonetic.ttf")
        apd_tv_phonetic.typeface = typefaceFromAsset
        apd_tab_layout.setupWithViewPager(findViewById(R.id.apd_pager))
        apd_tab_layout.setSelectedTabIndicatorColor(resources.getColor(R.color.public_mainColor))
        apd_tab_layout.setTabTextColors(resources.getColor(R.color.public_contentBlackColor3), resources.getColor(R.color.public_mainColor))
        apd_ct_title.setDividerHidden(true)

        // Place the title block below the title bar and the status bar
        val titleParams = apd_ll_title.layoutParams as FrameLayout.LayoutParams
        // The top margin is 56 dp for the title bar, plus the status bar height, plus 8 dp; at a
        // density of 2.0 that is 112 px + status bar + 16 px. If the reflection fails, -1 px
        // stands in for the status bar.
        titleParams.topMargin = DimensionUtils.dpToPx(this, 56f) + try {
            val dimenClass = Class.forName("com.android.internal.R\$dimen")
            val dimens = dimenClass.newInstance()
            val field = dimenClass.getField("status_bar_height")
            // The field holds the resource id as a boxed Int, which is converted through its
            // string form.
            val resId = field[dimens]!!.toString().toInt()
            AppHolder.getContext().resources.getDimensionPixelSize(resId)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        } + DimensionUtils.dpToPx(this, 8f)
    }

    /**
     * Resets the state so the next click starts a new recording instead of stopping.
     */
    override fun onRecordError(errorCode: Int) {
        recording = false
        updateRecordIcon()
    }

    override fun onAmplitude(amplitude: Double, duration: Long) {}

    /**
     * The record-play button is re-enabled through isDownloaded on the entity id, not through the
     * path passed in.
     */
    override fun onSaved(path: String?) {
        recording = false
        updateRecordPlayIcon()
        updateRecordIcon()
    }

    /**
     * Every result must be granted. A single denial, or a cancelled request with no results,
     * leaves recording off.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var hasPermission = grantResults.isNotEmpty()
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                hasPermission = false
                break
            }
        }
        // 1024 matches the request code sent from the record click handler; recording then starts
        // without another click.
        if (hasPermission && 1024 == requestCode) {
            recording = true
            updateRecordIcon()
            AudioRecorder.getInstance().start(this, recordPath, this)
        }
    }

    /**
     * The asset read and Gson parse run off the main thread; every fragment and view change is
     * posted back through handler.
     */
    fun loadPhonetic(word: String) {
        Thread {
            val json = BufferedReader(InputStreamReader(assets.open("phonetic/$word.json"))).use { it.lineSequence().joinToString("") }
            entity = Gson().fromJson(json, PhoneticEntity::class.java)
            handler.post {
                // Clearing first means a second load replaces the tabs instead of appending to
                // them.
                fragments.clear()
                val studyFragment = StudyFragment()
                // Passes the index and the list size, for example 3 of 48.
                studyFragment.updatePosition(position, words!!.size)
                val categoryId = entity!!.id
                val categoryName = entity!!.title!!
                val practiseFragment = PractiseFragment()
                // PractiseFragment gets the category id and name as arguments; onResume later
                // reads categoryId back from it.
                val bundle = Bundle()
                bundle.putInt("id", categoryId)
                bundle.putString("name", categoryName)
                practiseFragment.arguments = bundle
                fragments.add(studyFragment)
                fragments.add(practiseFragment)
                val adapter = TabPagerAdapter(supportFragmentManager, fragments)
                adapter.titles = arrayListOf("基础学习", "巩固练习")
                val viewPager: ViewPager = findViewById<ViewPager>(R.id.apd_pager)!!
                viewPager.adapter = adapter

                // Both paths are set before updateRecordPlayIcon and before a play click can reach
                // their !!.
                recordPath = PhoneticUtils.getRecordPath(this@PhoneticDetailActivity,entity!!.id)
                playPath = PhoneticUtils.getAudioUrl(entity!!.id)

                apd_tv_phonetic.text = "[" + entity?.title + "]"
                (fragments[0] as StudyFragment).showPhonetic(entity!!)

                // Enables or disables recording playback for this symbol now that entity is set.
                updateRecordPlayIcon()
            }
        }.start()
    }

    /**
     * Always resets the image to the play icon, which is how refreshPlayState clears the pause
     * icon. The button is enabled, tinted and opaque only when isDownloaded is true for the entity
     * id; otherwise it shows at 38% alpha without tint.
     */
    private fun updateRecordPlayIcon() {
        val entity = entity ?: return
        apd_iv_record_play.setImageResource(R.drawable.ic_icon_play)
        if (PhoneticUtils.isDownloaded(this, entity.id)) {
            apd_iv_record_play.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.public_mainColor))
            apd_iv_record_play.alpha = 1f
            apd_iv_record_play.isEnabled = true
        } else {
            apd_iv_record_play.imageTintList = null
            apd_iv_record_play.alpha = 0.38f
            apd_iv_record_play.isEnabled = false
        }
    }

    private fun updateRecordIcon() {
        if (recording) {
            apd_iv_record.setImageResource(R.drawable.audio_record_pause)
        } else {
            apd_iv_record.setImageResource(R.drawable.ic_icon_audio_record)
        }
    }

    /**
     * The first boundary not below position wins; with singlePosition3 = 11 and doublePosition1 =
     * 15, position 13 passes 11 and stops at 15, giving the double-vowel title. With all
     * boundaries at their default of 0, position 0 takes the first title and any later position
     * falls through to the last one.
     */
    fun updateTitle() {
        if (position <= singlePosition1) {
            apd_ct_title.setTitleText("元音｜单元音")
        } else if (position <= singlePosition2) {
            apd_ct_title.setTitleText("元音｜单元音")
        } else if (position <= singlePosition3) {
            apd_ct_title.setTitleText("元音｜单元音")
        } else if (position <= doublePosition1) {
            apd_ct_title.setTitleText("元音｜双元音")
        } else if (position <= doublePosition2) {
            apd_ct_title.setTitleText("元音｜双元音")
        } else if (position <= consonantPosition1) {
            apd_ct_title.setTitleText("辅音｜爆破音")
        } else if (position <= consonantPosition2) {
            apd_ct_title.setTitleText("辅音｜爆破音")
        } else if (position <= consonantPosition3) {
            apd_ct_title.setTitleText("辅音｜摩擦音")
        } else if (position <= consonantPosition4) {
            apd_ct_title.setTitleText("辅音｜摩擦音")
        } else if (position <= consonantPosition5) {
            apd_ct_title.setTitleText("辅音｜破擦音")
        } else if (position <= consonantPosition6) {
            apd_ct_title.setTitleText("辅音｜破擦音")
        } else if (position <= consonantPosition7) {
            apd_ct_title.setTitleText("辅音｜鼻音")
        } else if (position <= consonantPosition8) {
            apd_ct_title.setTitleText("辅音｜舍则音")
        } else {
            apd_ct_title.setTitleText("辅音｜半元音")
        }
    }

    /**
     * Registered for the "stop_video" action in initData.
     */
    inner class StopReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when {
                intent?.action != null -> when {
                    intent!!.action!!.equals("stop_video") -> {
                    }
                }
            }
        }
    }

    /**
     * Shared by both play buttons; each terminal callback redraws both through refreshPlayState.
     * The error toast goes to whichever activity AppManager reports as top, and is skipped when
     * there is none.
     */
    private val playListener = object : AudioPlayer.PlaybackListener {
        override fun onStart() {}
        override fun onProgress(position: Int, duration: Long) {}
        override fun onPrepared() {}
        override fun onPosition(position: Int) {}
        override fun onError() {
            refreshPlayState()
            if (AppManager.getInstance().getTopActivity() != null)
                Toast.makeText(AppManager.getInstance().getTopActivity(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show()
        }

        override fun onComplete() {
            refreshPlayState()
        }

        override fun onStop() {
            refreshPlayState()
        }
    }

    /**
     * The first block draws the recording button and the second draws the reference button. run is
     * inline, so return inside it leaves the whole method.
     */
    private fun refreshPlayState() {
        run {
            // The recording button shows pause while its path is playing or preparing; in every
            // other state it is reset through updateRecordPlayIcon.
            if (AudioPlayer.getInstance().isPlaybackActive() || AudioPlayer.getInstance().isPreparing()) {
                if (AudioPlayer.getInstance().getCurrentPath().equals(recordPath)) {
                    apd_iv_record_play.setImageResource(R.drawable.ic_icon_pause)
                } else {
                    updateRecordPlayIcon()
                }
            } else {
                updateRecordPlayIcon()
            }
        }
        run {
            // While the reference audio is preparing, a spinning loading icon replaces the play
            // icon.
            if (AudioPlayer.getInstance().isPreparing()) {
                if (AudioPlayer.getInstance().getCurrentPath().equals(playPath)) {
                    apd_iv_play.clearAnimation()
                    apd_iv_play.setImageResource(R.drawable.icon_loading)
                    val turnAnim = AnimationUtils.loadAnimation(AppHolder.getContext(), R.anim.loading)
                    val interpolator = LinearInterpolator()
                    turnAnim.interpolator = interpolator
                    apd_iv_play.startAnimation(turnAnim)
                    return
                }
            }
            // While it plays, the animated drawable loaded by Glide replaces the icon; the tint is
            // cleared so the image keeps its own colours.
            if (AudioPlayer.getInstance().isPlaybackActive()) {
                if (AudioPlayer.getInstance().getCurrentPath().equals(playPath)) {
                    apd_iv_play.clearAnimation()
                    apd_iv_play.imageTintList = null
                    // Glide.with throws for a destroyed activity, so the load is skipped once the
                    // activity is finishing or destroyed.
                    if (!isDestroyed && !isFinishing)
                    Glide.with(this).load(R.drawable.playing).into(apd_iv_play)
                    return
                }
            }
            // Idle state: the static icon with the main colour tint, and any running animation
            // cleared.
            apd_iv_play.clearAnimation()
            apd_iv_play.setImageResource(R.drawable.ic_playing3)
            apd_iv_play.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.public_mainColor))
        }
    }

    /**
     * fragments stays empty until the load has finished, hence the size check. On each resume, the
     * practise and exam lists cached under this category id are copied into the adapter, and the
     * adapter is redrawn.
     */
    override fun onResume() {
        super.onResume()

        if (fragments.size >= 2 && fragments[1] is PractiseFragment) {
            val practiseFragment = fragments[1] as PractiseFragment
            if (ObjectCache.getInstance().getCached(PhoneticUtils.practiseCacheKey(AppHolder.getContext(), practiseFragment.categoryId)) != null) {
                practiseFragment.practiseAdapter?.practiseList = ObjectCache.getInstance().getCached(PhoneticUtils.practiseCacheKey(AppHolder.getContext(), practiseFragment.categoryId)) as List<PhoneticPractiseEntity>
            }
            if (ObjectCache.getInstance().getCached(PhoneticUtils.examCacheKey(AppHolder.getContext(), practiseFragment.categoryId)) != null) {
                practiseFragment.practiseAdapter?.examList = ObjectCache.getInstance().getCached(PhoneticUtils.examCacheKey(AppHolder.getContext(), practiseFragment.categoryId)) as List<PhoneticExamEntity>
            }
            practiseFragment.practiseAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Matches the registration in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(stopReceiver)
    }
}
