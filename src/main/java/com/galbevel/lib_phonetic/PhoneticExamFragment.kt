package com.galbevel.lib_phonetic

import android.view.View
import android.widget.TextView
import com.galbevel.lib_common.BaseFragment
import com.galbevel.lib_net.entity.phonetic.PhoneticExamEntity
import com.galbevel.lib_phonetic.widget.PhoneticExamView
import com.galbevel.lib_res.NoScrollViewPager
import app.res.ColorIds
import app.res.DrawableIds
import app.res.ViewIds
import app.res.LayoutIds

class PhoneticExamFragment : BaseFragment() {

    var exam: PhoneticExamEntity? = null

    var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int
        = LayoutIds.fragment_phonetic_exam

    override fun initData() {
        // A missing "data" argument throws on this non-null cast.
        exam = arguments?.getSerializable("data") as PhoneticExamEntity
        (findCachedViewById(ViewIds.fpe_exam_view) as PhoneticExamView?)?.setupData(exam)
        (findCachedViewById(ViewIds.fpe_exam_view) as PhoneticExamView?)?.setOnAnswerChangeListener(object : PhoneticExamView.OnAnswerChangeListener {
            override fun onAnswerChanged() {
                // Only an ExamActivity host is updated; under any other activity a changed answer
                // does nothing.
                if (activity is ExamActivity) {
                    val examActivity = activity as ExamActivity
                    // entities is indexed by the pager position, so it must match the pages one to
                    // one. The !! throws if the activity has not set the list yet.
                    val entities = examActivity.entities!!
                    val currentItem = (examActivity.findCachedViewById(ViewIds.ape_view_pager) as NoScrollViewPager).currentItem
                    // Answered on the last page gives a blue "submit" button. Answered elsewhere
                    // gives a blue-and-white "next" button. Unanswered gives a gray "next" button.
                    if (entities[currentItem].isAnswered) {
                        if ((examActivity.findCachedViewById(ViewIds.ape_view_pager) as NoScrollViewPager).currentItem == examActivity.fragments!!.size - 1) {
                            (examActivity.findCachedViewById(ViewIds.ape_tv_next) as TextView).text = "提交测验"
                            (examActivity.findCachedViewById(ViewIds.ape_tv_next) as TextView).setBackgroundResource(DrawableIds.common_blue_button_bg)
                            (examActivity.findCachedViewById(ViewIds.ape_tv_next) as TextView).setTextColor(examActivity.resources.getColor(ColorIds.public_contentWhiteColor1))
                        } else {
                            (examActivity.findCachedViewById(ViewIds.ape_tv_next) as TextView).text = "下一题"
                            (examActivity.findCachedViewById(ViewIds.ape_tv_next) as TextView).setBackgroundResource(DrawableIds.common_blue_white_button_bg)
                            (examActivity.findCachedViewById(ViewIds.ape_tv_next) as TextView).setTextColor(examActivity.resources.getColor(ColorIds.public_mainColor))
                        }
                    } else {
                        (examActivity.findCachedViewById(ViewIds.ape_tv_next) as TextView).text = "下一题"
                        (examActivity.findCachedViewById(ViewIds.ape_tv_next) as TextView).setBackgroundResource(DrawableIds.common_gray_button_bg)
                        (examActivity.findCachedViewById(ViewIds.ape_tv_next) as TextView).setTextColor(examActivity.resources.getColor(ColorIds.public_contentWhiteColor1))
                    }
                }
            }
        })
    }

    // Looks up a view by id once and keeps it for later calls; null while the fragment has no view.
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        if (cached == null) {
            // Nothing is cached while there is no view, so a later call retries once the view
            // exists.
            val root = getView() ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }

    override fun initViews() {

    }

    override fun releaseViews() {
        viewCache?.clear()
    }

    /**
     * Views from the destroyed hierarchy are dropped, so a recreated view is looked up fresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }
}
