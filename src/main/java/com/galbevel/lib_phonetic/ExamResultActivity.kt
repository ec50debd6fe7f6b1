/*
 * Shows a finished exam's results as swipeable pages, one PhoneticExamResultFragment per exam
 * entity passed in the intent, with a SlidingTabStrip over a ViewPager. initData builds the
 * fragments and adapter, styles the tab strip and opens the page given by the intent's position.
 * afterViews sets up the title with a close icon and registers a page listener. Every view access
 * goes through findCachedViewById, which fills viewCache on first use.
 */
package com.galbevel.lib_phonetic

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.galbevel.lib_net.entity.phonetic.PhoneticExamEntity
import com.galbevel.lib_phonetic.widget.SlidingTabStrip
import com.galbevel.lib_res.widget.CommonTitle
import app.res.ExamPagerAdapter as ExamResultPagerAdapter
import com.galbevel.lib_phonetic.R.id as ViewIds
import com.galbevel.lib_phonetic.R.layout as LayoutIds
import app.res.DrawableIds
import app.base.BaseActivity
import app.base.TabPagerAdapter
import app.util.DimensionUtils

@Route(path = "/phonetic/ExamResultActivity")
class ExamResultActivity : BaseActivity() {

    /**
     * There is one result fragment per entry of exams, in the same order, so index i of each list
     * describes the same page.
     */
    var fragments: ArrayList<Fragment>? = null

    var exams: ArrayList<PhoneticExamEntity>? = null

    var pagerAdapter: TabPagerAdapter<Fragment>? = null

    /**
     * Created lazily by findCachedViewById and maps layout ids to views found in this activity.
     */
    var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int
        = LayoutIds.activity_exam_result

    override fun initData() {
        fragments = ArrayList()
        exams = intent.getSerializableExtra("data") as ArrayList<PhoneticExamEntity>
        // This is the start page, 0 when the intent has no position, so a list of three entities
        // with position 2 opens on the third result.
        var position = intent.getIntExtra("position", 0)
        for (entity in exams.orEmpty()) {
            val fragment = PhoneticExamResultFragment()
            val bundle = Bundle()
            // Each fragment gets its own entity under the key data, which
            // PhoneticExamResultFragment reads back in its initData.
            bundle.putSerializable("data", entity)
            fragment.arguments = bundle
            fragments?.add(fragment)
        }

        pagerAdapter = ExamResultPagerAdapter(supportFragmentManager, fragments!!, exams!!)
        (findCachedViewById(ViewIds.aer_view_pager) as ViewPager).setAdapter(pagerAdapter)
        (findCachedViewById(ViewIds.aer_tab) as SlidingTabStrip).indicatorHeight = DimensionUtils.dpToPx(this, 4f)
        (findCachedViewById(ViewIds.aer_tab) as SlidingTabStrip).tabPaddingLeftRight = DimensionUtils.dpToPx(this, 8f)
        (findCachedViewById(ViewIds.aer_tab) as SlidingTabStrip).textSize = DimensionUtils.dpToPx(this, 18f)
        (findCachedViewById(ViewIds.aer_tab) as SlidingTabStrip).setViewPager(findCachedViewById(ViewIds.aer_view_pager) as ViewPager)
        (findCachedViewById(ViewIds.aer_view_pager) as ViewPager).currentItem = position
    }

    override fun afterViews() {
        (findCachedViewById(ViewIds.aer_ct_title) as CommonTitle).setBackImageResource(DrawableIds.ic_close)
        (findCachedViewById(ViewIds.aer_ct_title) as CommonTitle).setTitleText("答题详情")
        (findCachedViewById(ViewIds.aer_ct_title) as CommonTitle).setShareVisible(false)
        (findCachedViewById(ViewIds.aer_ct_title) as CommonTitle).setDividerHidden(true)
        (findCachedViewById(ViewIds.aer_ct_title) as CommonTitle).setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
            override fun onBackClick() {
                finish()
            }

            override fun onShareClick() {

            }
        })
        (findCachedViewById(ViewIds.aer_view_pager) as ViewPager).addOnPageChangeListener(PageChangeListener())
    }

    // Looks up a view by id once and keeps it for later calls.
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null entry means the id was never looked up or was not found before; either way
        // findViewById runs again.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun initViews() {

    }

    /**
     * Registered on the pager in afterViews; all three callbacks are empty, so page changes
     * trigger nothing here.
     */
    class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }
}
