/*
 * Runs a phonetic exam. Questions are shown one per pager page, and once every question is
 * answered a score summary with a per-question grid is shown. initData reads saved entities for
 * the exam id from ObjectCache off the main thread. onCacheLoaded builds the pages from them or,
 * on a miss, asks the presenter, whose answer arrives in onExamLoaded or onExamError. The entities
 * and fragments lists are filled in the same order, so pager position n, fragment n and entity n
 * refer to the same question. ExamClickListener moves between pages; on the last answered page it
 * stores the elapsed time in the first entity, shows the result and writes the entities back to
 * the cache.
 */
package com.galbevel.lib_phonetic

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevel.lib_net.entity.BaseResponse
import com.galbevel.lib_net.entity.phonetic.PhoneticExamEntity
import com.galbevel.lib_res.EmptyView
import com.galbevel.lib_res.NoScrollViewPager
import com.galbevel.lib_res.widget.CommonTitle
import app.base.BaseActivity
import app.base.TabPagerAdapter
import app.storage.ObjectCache
import app.storage.ObjectSaver
import app.util.DimensionUtils
import app.util.FrameCore
import app.res.ResultClickListener as ResultItemClickListener
import app.practice.contract.ExamPresenter
import app.practice.contract.ExamView
import app.practice.presenter.ExamPresenterImpl
import app.common.util.PhoneticUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

@Route(path = "/phonetic/PhoneticExamActivity")
class ExamActivity : BaseActivity(), ExamView {
    /**
     * Filled only through setPresenter, which beforeViews reaches through the presenter's
     * examView. Every use goes through ?., so a call made while it is null does nothing.
     */
    private var presenter: ExamPresenter? = null
    /**
     * Holds one PhoneticExamFragment per entry of entities, in the same order. It is created in
     * initData and must exist before onCacheLoaded or onExamLoaded runs, since both add pages only
     * when it is non-null.
     */
    var fragments: ArrayList<Fragment>? = null
    var entities: ArrayList<PhoneticExamEntity>? = null
    private var pagerAdapter: TabPagerAdapter<Fragment>? = null
    /**
     * Read from the "id" intent extra, or 0 when absent. It keys both the cache entry and every
     * presenter load.
     */
    private var examId: Int = 0
    /**
     * Right-hand spacing in pixels between result grid cells. It is computed once in initData and
     * used by ItemOffsetDecoration.
     */
    private var itemGap: Int = 0
    /**
     * Wall-clock millis at which answering began. The NEXT handler subtracts it from the current
     * time to get the time spent.
     */
    private var startTime: Long = 0
    private var emptyView: EmptyView? = null

    override fun setPresenter(presenter: ExamPresenter) {
        this.presenter = presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_phonetic_exam
    }

    override fun initData() {
        // Prefers Display.getRealMetrics through reflection, which measures the full screen. If
        // the lookup or call throws, the width from the resource display metrics is used instead.
        val wm = FrameCore.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val metrics = DisplayMetrics()
        var width: Int
        try {
            val displayClass = Class.forName("android.view.Display")
            val method = displayClass.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, metrics)
            width = metrics.widthPixels
        } catch (e: Exception) {
            e.printStackTrace()
            val dm = FrameCore.context.resources.displayMetrics
            width = dm.widthPixels
        }
        // Spreads six 40dp cells over the width less 16dp padding on each side, splits what is
        // left over the five gaps and takes 4dp off each. Example at 1080px and density 3: (1080 -
        // 96 - 720) / 5 - 12 = 52 - 12 = 40px.
        itemGap = (width - DimensionUtils.dpToPx(this, 16f) * 2 - DimensionUtils.dpToPx(
            this,
            40f
        ) * 6) / 5 - DimensionUtils.dpToPx(
            this, 4f
        )
        fragments = ArrayList()
        examId = intent.getIntExtra("id", 0)
        // Cache is read on the io thread and delivered on the main thread. In RxJava 2 a null
        // onNext becomes an error, and the error consumer maps it to onCacheLoaded(null). So a
        // cache miss and a read failure both lead to a network load. Kept in disposables, so a
        // screen closed before the read ends hears nothing of it.
        disposables.add(Observable.create<Serializable?> {
            //从缓存读取测验题
            val data: Serializable? = ObjectCache.getInstance()
                .load(PhoneticUtils.examCacheKey(FrameCore.context, examId))
            it.onNext(data!!)
            // Completion is only sent while the subscriber is still attached.
            if (!it.isDisposed) {
                it.onComplete()
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { this.onCacheLoaded(it) }, Consumer { this.onCacheLoaded(null) }, Action {}))
    }

    override fun afterViews() {
        // The title bar starts with a close icon that finishes the activity; share is hidden and
        // its callback does nothing.
        findViewById<CommonTitle>(R.id.ape_ct_title).setBackImageResource(R.drawable.ic_close)
        findViewById<CommonTitle>(R.id.ape_ct_title).setTitleText("测验题")
        findViewById<CommonTitle>(R.id.ape_ct_title).setShareVisible(false)
        findViewById<CommonTitle>(R.id.ape_ct_title)
            .setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
                override fun onBackClick() {
                    finish()
                }

                override fun onShareClick() {

                }

            })
        findViewById<NoScrollViewPager>(R.id.ape_view_pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Runs whenever the page changes, whether by swipe or by setting currentItem. It
            // updates the "n/total" progress and puts the next button into one of three styles:
            // submit on an answered last page, next on another answered page, and a gray next on
            // an unanswered page. Example: on the third of five pages the progress reads 3/5.
            override fun onPageSelected(position: Int) {
                findViewById<TextView>(R.id.ape_tv_progress).text = "${(position + 1)}/${fragments?.size}"
                if (entities!![position].isAnswered()) {
                    //判断是否为最后一页
                    if (position == fragments!!.size - 1) {
                        //提交测验
                        findViewById<TextView>(R.id.ape_tv_next).text = "提交测验"
                        //背景
                        findViewById<TextView>(R.id.ape_tv_next).setBackgroundResource(R.drawable.common_blue_button_bg)
                        //字体颜色
                        findViewById<TextView>(R.id.ape_tv_next).setTextColor(resources.getColor(R.color.public_contentWhiteColor1))
                    } else {
                        //下一题
                        findViewById<TextView>(R.id.ape_tv_next).text = "下一题"
                        //背景
                        findViewById<TextView>(R.id.ape_tv_next).setBackgroundResource(R.drawable.common_blue_white_button_bg)
                        //字体颜色
                        findViewById<TextView>(R.id.ape_tv_next).setTextColor(resources.getColor(R.color.public_mainColor))
                    }
                } else {
                    //下一题
                    findViewById<TextView>(R.id.ape_tv_next).text = "下一题"
                    findViewById<TextView>(R.id.ape_tv_next).setBackgroundResource(R.drawable.common_gray_button_bg)
                    findViewById<TextView>(R.id.ape_tv_next).setTextColor(resources.getColor(R.color.public_contentWhiteColor1))
                }
                // On the first page the back button is made invisible rather than gone, so the
                // layout keeps its space.
                if (position == 0) {
                    findViewById<TextView>(R.id.ape_tv_last).visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.ape_tv_last).visibility = View.VISIBLE
                }
            }

        })
        // Each button gets its own listener instance keyed by an action constant, which onClick
        // switches on.
        findViewById<TextView>(R.id.ape_tv_last).setOnClickListener(ExamClickListener(ExamClickListener.LAST, this))
        findViewById<TextView>(R.id.ape_tv_next).setOnClickListener(ExamClickListener(ExamClickListener.NEXT, this))
        findViewById<TextView>(R.id.ape_tv_resume).setOnClickListener(ExamClickListener(ExamClickListener.RESUME, this))
        findViewById<TextView>(R.id.ape_tv_detail).setOnClickListener(ExamClickListener(ExamClickListener.DETAIL, this))
    }

    override fun beforeViews() {
        // The presenter is handed to setPresenter through its own examView, which it builds from
        // this activity.
        val examPresenter = ExamPresenterImpl(this)
        examPresenter.examView.setPresenter(examPresenter)
    }

    override fun initViews() {
        //设置结果列表的间距
        findViewById<RecyclerView>(R.id.ape_recycler).addItemDecoration(ItemOffsetDecoration())
        // The empty view covers the content root in its loading state until a load ends. A tap on
        // it sets it back to loading and refetches through the presenter.
        emptyView = EmptyView(this)
        emptyView?.setEmptyViewClickListener(object : EmptyView.OnEmptyViewClickListener {
            override fun onEmptyViewClick(view: View?) {
                emptyView?.setState(EmptyView.STATE_LOADING)
                presenter?.loadExam(examId)
            }

        })
        emptyView?.setState(EmptyView.STATE_LOADING)
        emptyView?.attachTo(findViewById(android.R.id.content))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // PhoneticExamFragment looks the pager and next button up through the host
    fun findCachedViewById(id: Int): View? = findViewById(id)

    /**
     * Fills the result panel from entities: right count, wrong count, the right rate with its
     * number enlarged, and the time spent. Every entity needs a non-null a, since each one is
     * asked isAnswerRight.
     */
    private fun showResult() {
        //统计答题对错
        var rightCount = 0
        entities?.forEach {
            if (it.a!!.isAnswerRight()) {
                rightCount++
            }
        }
        // Holds the percentage of entities whose answer is right. Integer division truncates: 7 of
        // 9 gives 77. Below 60 and below 90 pick the three result images and texts.
        var rightRate = rightCount * 100 / entities!!.size
        if (rightRate < 60) {
            findViewById<ImageView>(R.id.ape_iv_image).setImageResource(R.drawable.icon_exam_bad)
            findViewById<TextView>(R.id.ape_tv_right_desc).text = "先学懂，多练习一下，你会收获更好的成绩！"
        } else if (rightRate < 90) {
            findViewById<ImageView>(R.id.ape_iv_image).setImageResource(R.drawable.icon_exam_good)
            findViewById<TextView>(R.id.ape_tv_right_desc).text = "哎哟～还不错噢！再接再厉，获得更好的成绩！"
        } else {
            findViewById<ImageView>(R.id.ape_iv_image).setImageResource(R.drawable.icon_exam_excellent)
            findViewById<TextView>(R.id.ape_tv_right_desc).text = "哇！你怎么这么棒！继续保持好成绩。"
        }
        // The size span covers only the digits. For a rate of 77 the text is 你的答对率是77%, and only
        // 77 is drawn at 24dp.
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append("你的答对率是")
        var start = spannableStringBuilder.length
        spannableStringBuilder.append(rightRate.toString())
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(DimensionUtils.dpToPx(this, 24f)),
            start,
            spannableStringBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.append("%")
        findViewById<TextView>(R.id.ape_tv_right).text = spannableStringBuilder
        findViewById<TextView>(R.id.ape_tv_right_count).text = rightCount.toString()
        findViewById<TextView>(R.id.ape_tv_error_count).text = (entities!!.size - rightCount).toString()
        //测试完成, 显示用时
        //小时
        val hours = entities!![0].totalTime / 3600000
        //分钟
        val minutes = entities!![0].totalTime % 3600000 / 60000
        //秒
        val seconds = entities!![0].totalTime % 3600000 % 60000 / 1000
        //显示
        val duration = SpannableStringBuilder()
        // A zero unit is left out. So 2 minutes 0 seconds shows only the minutes, and a total
        // under one second leaves the text empty.
        if (hours > 0) {
            duration.append(hours.toString())
            duration.append("时")
        }
        if (minutes > 0) {
            duration.append(minutes.toString())
            duration.append("分")
        }
        if (seconds > 0) {
            duration.append(seconds.toString())
            duration.append("秒")
        }
        findViewById<TextView>(R.id.ape_tv_duration).text = duration
        // Six spans per row match ItemOffsetDecoration, which drops the right gap on every sixth
        // cell.
        findViewById<RecyclerView>(R.id.ape_recycler).layoutManager = GridLayoutManager(this, 6)
        findViewById<RecyclerView>(R.id.ape_recycler).adapter = ResultAdapter()
    }

    @Suppress("UNCHECKED_CAST")
    fun onCacheLoaded(data: Serializable?) {
        if (data is List<*>) {
            this.entities = ArrayList()
            this.entities!!.addAll(data as List<PhoneticExamEntity>)
            this.entities!!.forEach {
                it.let {
                    fragments?.let { pages ->
                        val fragment = PhoneticExamFragment()
                        val bundle = Bundle()
                        bundle.putSerializable("data", it)
                        fragment.arguments = bundle
                        pages.add(fragment)
                    }
                }
            }
            pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments)
            findViewById<NoScrollViewPager>(R.id.ape_view_pager).adapter = pagerAdapter
            findViewById<TextView>(R.id.ape_tv_progress).text = "1/${fragments?.size}"
            // When every cached entity is answered, the exam was already finished, so the result
            // panel opens at once. Otherwise the timer restarts from now, and time spent on an
            // earlier visit is not counted.
            if (entities?.all { it.isAnswered() } != false) {
                //显示结果
                findViewById<LinearLayout>(R.id.ape_ll_exam).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ape_ll_result).visibility = View.VISIBLE
                findViewById<CommonTitle>(R.id.ape_ct_title).setTitleText("")
                findViewById<CommonTitle>(R.id.ape_ct_title).setDividerHidden(true)
                showResult()
            } else {
                //题目未做完, 直接题目开始
                startTime = System.currentTimeMillis()
            }
            emptyView?.setState(EmptyView.STATE_HIDE)
        } else {
            presenter?.loadExam(examId)
        }
    }

    /**
     * Replaces any earlier pages with a fresh set, so it also serves the RESUME retake. The exam
     * panel comes back, the next button returns to its unanswered style, the back button is hidden
     * and the timer restarts.
     */
    override fun onExamLoaded(result: BaseResponse<out List<PhoneticExamEntity>?>) {
        // A response without a list has no question to show, so the empty view tells of no data.
        if (result.data.isNullOrEmpty()) {
            emptyView?.setState(EmptyView.STATE_NO_DATA)
            return
        }
        findViewById<LinearLayout>(R.id.ape_ll_exam).visibility = View.VISIBLE
        findViewById<CommonTitle>(R.id.ape_ct_title).setTitleText("测验题")
        findViewById<CommonTitle>(R.id.ape_ct_title).setDividerHidden(false)
        findViewById<LinearLayout>(R.id.ape_ll_result).visibility = View.GONE
        //设置下一题按钮的样式
        findViewById<TextView>(R.id.ape_tv_next).text = "下一题"
        findViewById<TextView>(R.id.ape_tv_next).setBackgroundResource(R.drawable.common_gray_button_bg)
        findViewById<TextView>(R.id.ape_tv_next).setTextColor(resources.getColor(R.color.public_contentWhiteColor1))
        // Clearing first keeps fragments one-to-one with the new entities. Without it, pages from
        // an earlier load would stay ahead of the new ones and positions would no longer match.
        fragments?.clear()
        this.entities = ArrayList()
        this.entities!!.addAll(result.data)
        this.entities!!.forEach {
            it.let {
                fragments?.let { pages ->
                    val fragment = PhoneticExamFragment()
                    val bundle = Bundle()
                    bundle.putSerializable("data", it)
                    fragment.arguments = bundle
                    pages.add(fragment)
                }
            }
        }
        // A new adapter is built over the rebuilt list, and the progress text is reset to page 1
        // to match.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments)
        findViewById<NoScrollViewPager>(R.id.ape_view_pager).adapter = pagerAdapter
        findViewById<TextView>(R.id.ape_tv_progress).text = "1/${fragments?.size}"
        findViewById<TextView>(R.id.ape_tv_last).visibility = View.INVISIBLE
        startTime = System.currentTimeMillis()
        //设置状态
        emptyView?.setState(EmptyView.STATE_HIDE)
    }

    /**
     * Any failure puts the empty view into its network error state. A tap on it retries through
     * the listener set in initViews.
     */
    override fun onExamError(error: Throwable?) {
        //显示页面错误
        emptyView?.setState(EmptyView.STATE_NETWORK_ERROR)
    }

    /**
     * One listener class serves all four buttons and picks its work by action. It reads the
     * activity's private fields directly through the held reference.
     */
    private class ExamClickListener constructor(
        private val action: Int,
        private val activity: ExamActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                LAST -> {
                    // The page index never drops below 0; a tap on the first page does nothing.
                    if (activity.findViewById<NoScrollViewPager>(R.id.ape_view_pager).currentItem > 0) {
                        activity.findViewById<NoScrollViewPager>(R.id.ape_view_pager).currentItem =
                            activity.findViewById<NoScrollViewPager>(R.id.ape_view_pager).currentItem - 1
                    }
                }

                NEXT -> {
                    //获取当前页的实体判断题目是否已做
                    if (activity.entities!![activity.findViewById<NoScrollViewPager>(R.id.ape_view_pager).currentItem]
                            .isAnswered()
                    ) {
                        // The last page with an answer submits the exam: the exam panel is swapped
                        // for the result panel.
                        if (activity.findViewById<NoScrollViewPager>(R.id.ape_view_pager).currentItem == activity.fragments!!.size - 1) {
                            //显示结果
                            activity.findViewById<LinearLayout>(R.id.ape_ll_exam).visibility = View.GONE
                            activity.findViewById<LinearLayout>(R.id.ape_ll_result).visibility = View.VISIBLE
                            activity.findViewById<CommonTitle>(R.id.ape_ct_title).setTitleText("")
                            activity.findViewById<CommonTitle>(R.id.ape_ct_title)
                                .setDividerHidden(true)
                            //保存用时信息
                            activity.entities!![0].totalTime = System.currentTimeMillis() - activity.startTime
                            activity.showResult()
                            //更新答案信息
                            val cache = ObjectCache.getInstance()
                            val cacheKey = PhoneticUtils.examCacheKey(FrameCore.context, activity.examId)
                            val data = activity.entities as Serializable
                            // The answered entities go into the memory cache under the exam key at
                            // once. ObjectSaver then runs on a new thread with the same cache,
                            // data and key.
                            cache.memory.put(cacheKey, data)
                            Thread(ObjectSaver(cache, data, cacheKey)).start()
                        } else {
                            //获取对应题目的回答结果, 如果回答了才设置下一页显示
                            if (activity.entities!![activity.findViewById<NoScrollViewPager>(R.id.ape_view_pager).currentItem].a != null
                                && activity.entities!![activity.findViewById<NoScrollViewPager>(R.id.ape_view_pager).currentItem].a!!.myAnswer != null
                                && activity.entities!![activity.findViewById<NoScrollViewPager>(R.id.ape_view_pager).currentItem].a!!.myAnswer!!.size > 0
                            ) {
                                //显示下一页
                                activity.findViewById<NoScrollViewPager>(R.id.ape_view_pager).currentItem =
                                    activity.findViewById<NoScrollViewPager>(R.id.ape_view_pager).currentItem + 1
                            }
                        }
                    }
                }

                RESUME -> {
                    // Refetches the exam. onExamLoaded then rebuilds fresh pages and returns to
                    // the exam panel.
                    activity.presenter?.loadExam(activity.examId)
                }

                DETAIL -> {
                    // Passes the whole entities list, answers included, to the result detail route
                    // under "data".
                    ARouter.getInstance().build("/phonetic/ExamResultActivity").withSerializable("data", activity.entities)
                        .navigation()
                }
            }
        }

        companion object {
            const val LAST = 0
            const val NEXT = 1
            const val RESUME = 2
            const val DETAIL = 3
        }
    }

    inner class ItemOffsetDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            outRect.left = 0
            // Every cell gets a right offset of itemGap except the last of each six-cell row. For
            // example, positions 5 and 11 get none. Each row also gets 16dp below it.
            outRect.right = if (position % 6 == 5) {
                0
            } else {
                itemGap
            }
            outRect.bottom = DimensionUtils.dpToPx(this@ExamActivity, 16f)
        }
    }

    inner class ResultAdapter : RecyclerView.Adapter<ResultAdapter.ResultViewHolder>() {
        /**
         * This is a getter, so the adapter reads the activity's current list on each call. A list
         * replaced there is seen on the next bind.
         */
        val entities get() = this@ExamActivity.entities

        override fun getItemCount(): Int {
            return entities!!.size
        }

        override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
            // Shows the 1-based question number. Right and wrong answers each get their own
            // background and text color.
            holder.textView?.text = (position + 1).toString()
            val practiceEntity = entities!![position]
            if (practiceEntity.a!!.isAnswerRight()) {
                holder.textView?.setBackgroundResource(R.drawable.bg_answer_right)
                holder.textView?.setTextColor(Color.parseColor("#26c370"))
            } else {
                holder.textView?.setBackgroundResource(R.drawable.bg_answer_error)
                holder.textView?.setTextColor(Color.parseColor("#ff6600"))
            }
            holder.itemView.setOnClickListener(ResultItemClickListener(this, position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
            return ResultViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_exam_result_recycler,
                    parent,
                    false
                )
            )
        }

        inner class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Null when the inflated item has no view with this id; every use is guarded with ?.
             */
            val textView: TextView? = itemView.findViewById(R.id.ierr_tv_content)
        }
    }
}
