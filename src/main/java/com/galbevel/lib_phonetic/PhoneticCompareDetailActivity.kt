package com.galbevel.lib_phonetic

import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.galbevel.lib_net.entity.phonetic.PhoneticCompareEntity
import com.galbevel.lib_phonetic.widget.PhoneticCompareView
import com.galbevel.lib_res.widget.CommonTitle
import app.res.ViewIds
import app.res.LayoutIds
import app.res.ResIds
import app.base.BaseActivity

@Route(path = "/phonetic/PhoneticCompareDetailActivity")
class PhoneticCompareDetailActivity : BaseActivity() {

    var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int
        = LayoutIds.activity_phonetic_compare_detail

    override fun initData() {
        // A missing "compare" extra throws on this non-null cast.
        val compareEntity = getIntent().getSerializableExtra("compare") as PhoneticCompareEntity
        (findCachedViewById(ViewIds.apcd_pcv_1) as PhoneticCompareView).bindEntry(compareEntity.phonetic1, 0)
        (findCachedViewById(ViewIds.apcd_pcv_2) as PhoneticCompareView).bindEntry(compareEntity.phonetic2, 1)
        (findCachedViewById(ViewIds.apcd_tv_compare) as TextView).text = compareEntity.compareContent
    }

    override fun initViews() {
        (findCachedViewById(ViewIds.apcd_ct_title) as CommonTitle).setTitleText(getString(ResIds.compare))
        (findCachedViewById(ViewIds.apcd_ct_title) as CommonTitle).setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
            override fun onBackClick() {
                finish()
            }

            override fun onShareClick() {

            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any single denial blocks playback. An empty grantResults, as when the request is
        // cancelled, leaves this true.
        var isGranted = true
        for (result in grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                isGranted = false
                break
            }
        }
        if (isGranted) {
            // 1024 starts playback on the first compare view and 1025 on the second. Other request
            // codes are ignored.
            when (requestCode) {
                1024 -> (findCachedViewById(ViewIds.apcd_pcv_1) as PhoneticCompareView).togglePlay()
                1025 -> (findCachedViewById(ViewIds.apcd_pcv_2) as PhoneticCompareView).togglePlay()
            }
        }
    }

    // Looks up a view by id once and keeps it for later calls.
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
