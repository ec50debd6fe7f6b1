/*
 * Shows a phonetic study page made of a description, a word list with per-word audio, an image,
 * previous and next buttons, and a video panel. Data arrives two ways: the host calls showPhonetic
 * and updatePosition, and the WordPresenter reports back through the WordView callbacks. Those
 * calls can come before the view exists. So the entity, position, total and video response are
 * kept in fields and replayed in onViewCreated, and each setter checks whether a synthetic view is
 * null before touching it. The player is paused in onPause, the ad is resumed in onResume, and
 * both are released in onDestroyView.
 */
package com.galbevel.lib_phonetic

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.DimensionUtils
import app.util.FrameCore
import app.res.R.color as ColorIds
import app.res.R.layout as LayoutIds
import app.res.PhoneticWordAdapter
import app.practice.contract.WordPresenter
import app.practice.contract.WordView
import app.practice.presenter.WordPresenterImpl
import app.practice.ui.RoundRectOutlineProvider
import com.galbevel.lib_common.BaseFragment
import com.galbevel.lib_net.entity.BaseResponse
import com.galbevel.lib_net.entity.phonetic.PhoneticEntity
import com.galbevel.lib_net.entity.word.WordUrlBean
import com.umeng.analytics.MobclickAgent
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_phonetic_study.*

/**
 * 音标学习Fragment
 */


class StudyFragment : BaseFragment(), WordView {

    // Holds a word-URL response that arrived while the views were absent, for onViewCreated to
    // apply.
    private var videoResult: BaseResponse<String>? = null
    private var phoneticEntity: PhoneticEntity? = null
    private var adapter: PhoneticWordAdapter? = null

    override fun setPresenter(presenter: WordPresenter) {
        this.presenter = presenter
    }

    // Shared with the adapter and filled word to audio URL by onPronunciationLoaded, which then
    // notifies the adapter.
    private val wordAudioUrls = HashMap<String, String>()

    override fun getLayoutId(): Int = LayoutIds.fragment_phonetic_study

    override fun initData() {

        // The presenter field is set only through setPresenter; here that call goes through the
        // presenter's wordView, built from this fragment.
        val presenter = WordPresenterImpl(this)
        presenter.wordView.setPresenter(presenter)
    }

    @SuppressLint("NewApi")
    override fun initViews() {
        val metrics = DisplayMetrics()
        val display = (FrameCore.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

        var screenWidth = 0
        // getRealMetrics reports the full display size; if the reflective call fails, the ordinary
        // display metrics width is used instead.
        try {
            val displayClass = Class.forName("android.view.Display")
            val method = displayClass.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, metrics)
            screenWidth = metrics.widthPixels
        } catch (e: Exception) {
            e.printStackTrace()
            screenWidth = FrameCore.context.resources.displayMetrics.widthPixels
        }


        // 16 dp of margin is taken off each side and the video is sized 16:9; e.g. a 1080 px width
        // at 3x density gives 1080 - 96 = 984 px wide and 984 * 9 / 16 = 553 px high after integer
        // division.
        val videoViewWidth = screenWidth - DimensionUtils.dpToPx(activity!!, 16F) * 2
        val videoViewHeight = videoViewWidth * 9 / 16

        apd_video.layoutParams.height = videoViewHeight
        apd_video.outlineProvider =
            RoundRectOutlineProvider(DimensionUtils.dpToPx(activity!!, 4F).toFloat(), videoViewWidth, videoViewHeight)
        apd_video.clipToOutline = true

        // The speech image keeps a 288:984 ratio to the video width, so a 984 px width gives 288
        // px.
        apd_iv_speech.layoutParams.height = videoViewWidth * 288 / 984

        // Direction 0 steps back and 1 steps forward through the host activity's word list.
        apd_tv_last.setOnClickListener(
            StudyFragmentNavListener(
                0,
                this
            )
        )
        apd_tv_next.setOnClickListener(
            StudyFragmentNavListener(
                1,
                this
            )
        )
    }

    override fun onPause() {
        super.onPause()
        // States 0 and 1 are left alone; in any other state the player is paused and the view
        // moved to state 7.
        apd_video.let { videoView ->
            videoView.playerWrapper?.let {
                if (videoView.state != 0 && videoView.state != 1) {
                    it.player.pause()
                    videoView.setState(7)
                }
            }
        }
    }

    override fun onWordUrlsLoaded(response: BaseResponse<String>) {
        // When the view is gone, the response is stored for onViewCreated instead of being
        // applied.
        if (apd_ll_word_speech != null) {
            // Empty data hides both the word-speech block and the video; non-empty data logs a
            // success analytics event and loads the video.
            if (TextUtils.isEmpty(response.data)) {
                apd_ll_word_speech.visibility = View.GONE
                apd_video.visibility = View.GONE
            } else {
                val params = HashMap<String, String>()
                params["type"] = "success"
                MobclickAgent.onEvent(activity, "videoRequest", params)
                apd_ll_word_speech.visibility = View.VISIBLE
                apd_video.visibility = View.VISIBLE
                apd_video.setUpData(response.data)
            }
        } else {
            videoResult = response
        }
    }

    // The player is stopped, released and set to null so it is never used after release. This
    // runs while the view still exists: after onDestroyView the synthetic views are null.
    override fun onDestroyView() {
        // The ad objects are destroyed here along with the player.
        apd_video?.let {
            it.adData?.destroy()
            it.expressAd?.destroy()
            if (it.playerWrapper != null) {
                it.playerWrapper!!.player.stop()
                it.playerWrapper!!.player.release()
                it.playerWrapper = null
            }
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Only the ad object is resumed; the player paused in onPause is not restarted here.
        apd_video.adData?.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replays data delivered before the view existed; position 0 is not replayed by the check
        // below.
        phoneticEntity?.let { showPhonetic(it) }
        if (position > 0 && total > 0) {
            updatePosition(position, total)
        }

        // A stored non-empty response is applied the same way as in onWordUrlsLoaded; otherwise
        // the video area starts hidden.
        if (videoResult != null && !TextUtils.isEmpty(videoResult?.data)) {
            val params = HashMap<String, String>()
            params["type"] = "success"
            MobclickAgent.onEvent(activity, "videoRequest", params)
            apd_ll_word_speech.visibility = View.VISIBLE
            apd_video.visibility = View.VISIBLE
            apd_video.setUpData(videoResult?.data)
        } else {
            apd_ll_word_speech.visibility = View.GONE
            apd_video.visibility = View.GONE
        }
    }

    override fun onWordUrlsError(e: Throwable) {
        if (apd_ll_word_speech != null) {
            apd_ll_word_speech.visibility = View.GONE
            apd_video.visibility = View.GONE
        }
    }

    // Kept so onViewCreated can reapply them.
    var position: Int = 0
    var total: Int = 0

    // Always records the values, but the view work runs only when the video view exists. Moving to
    // another item destroys the ads, stops the player without releasing it, and resets the video
    // view to state 1.
    fun updatePosition(position: Int, total: Int) {
        this.position = position
        this.total = total
        if (apd_video != null) {
            apd_video.adData?.destroy()
            apd_video.expressAd?.destroy()
            if (apd_video.playerWrapper != null) {
                apd_video.playerWrapper!!.player.stop()
            }
            apd_video.setState(1)
            // The first item greys the previous button and the last item greys the next one; e.g.
            // with total 5, position 4 greys next. Middle items give both buttons the main colour.
            if (position == 0) {
                apd_tv_last.setTextColor(resources.getColor(ColorIds.public_contentBlackColor3))
                apd_tv_next.setTextColor(resources.getColor(ColorIds.public_mainColor))
            } else if (position == total - 1) {
                apd_tv_next.setTextColor(resources.getColor(ColorIds.public_contentBlackColor3))
                apd_tv_last.setTextColor(resources.getColor(ColorIds.public_mainColor))
            } else {
                apd_tv_last.setTextColor(resources.getColor(ColorIds.public_mainColor))
                apd_tv_next.setTextColor(resources.getColor(ColorIds.public_mainColor))
            }
        }
    }


    // The entity is stored first so onViewCreated can call this again once the views exist.
    fun showPhonetic(entity: PhoneticEntity) {
        this.phoneticEntity = entity
        if (apd_tv_speech_desc != null) {
            apd_tv_speech_desc.text = entity.desc
            // The list itself never scrolls vertically.
            apd_word_recycler.layoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter =
                PhoneticWordAdapter(
                    entity.wordBeans!!,
                    wordAudioUrls,
                    activity!!
                )
            apd_word_recycler.adapter = adapter
            // Word texts are collected in list order and sent for pronunciations, then word URLs
            // are requested for the entity id.
            val words = ArrayList<String>()
            for (wordBean in entity.wordBeans!!) {
                words.add(wordBean.content!!)
            }

            presenter?.loadPronunciation(words)
            presenter?.loadWordUrls(entity.id)
            Glide.with(this)
                .load(StringBuilder().append("file:///android_asset/image/").append(entity.id.toString()).append(".png").toString())
                .into(apd_iv_speech)

            // After 300 ms the page scrolls back to the top; the safe call covers the view being
            // gone by then.
            apd_sv.postDelayed(
                {
                    apd_sv?.scrollTo(0, 0)
                }, 300
            )
        }

    }

    override fun onPronunciationLoaded(result: BaseResponse<out List<WordUrlBean>>) {
        // A word that appears twice keeps the URL of its last entry.
        for (wordBean in result.data!!) {
            wordAudioUrls[wordBean.word!!] = wordBean.en_audio_url!!
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onPronunciationFailed(e: Throwable) {

    }

    private var presenter: WordPresenter? = null
    override fun initArguments() {
    }
}
