/*
 * Shows two phonetic entries side by side with the text comparing them, taken from the
 * PhoneticCompareEntity passed under the key compare. The title's back button closes the screen. A
 * granted permission result starts or stops playback on the compare view that matches the request
 * code.
 */
package com.galbevel.lib_phonetic

import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.galbevel.lib_net.entity.phonetic.PhoneticCompareEntity
import com.galbevel.lib_phonetic.widget.PhoneticCompareView
import com.galbevel.lib_res.widget.CommonTitle
import app.res.R
import app.res.ResIds
import app.base.BaseActivity

@Route(path = "/phonetic/PhoneticCompareDetailActivity")
class PhoneticCompareDetailActivity : BaseActivity() {

    var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int
        = R.layout.activity_phonetic_compare_detail

    override fun initData() {
        // The second argument of bindEntry tells the two views apart: 0 for phonetic1 in
        // apcd_pcv_1 and 1 for phonetic2 in apcd_pcv_2.
        val compareEntity = getIntent().getSerializableExtra("compare") as PhoneticCompareEntity
        (findCachedViewById(R.id.apcd_pcv_1) as PhoneticCompareView).bindEntry(compareEntity.phonetic1, 0)
        (findCachedViewById(R.id.apcd_pcv_2) as PhoneticCompareView).bindEntry(compareEntity.phonetic2, 1)
        (findCachedViewById(R.id.apcd_tv_compare) as TextView).text = compareEntity.compareContent
    }

    override fun initViews() {
        (findCachedViewById(R.id.apcd_ct_title) as CommonTitle).setTitleText(getString(ResIds.compare))
        (findCachedViewById(R.id.apcd_ct_title) as CommonTitle).setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
            override fun onBackClick() {
                finish()
            }

            override fun onShareClick() {

            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any single denial blocks playback, and so does an empty grantResults, as when the
        // request is cancelled.
        var isGranted = grantResults.isNotEmpty()
        // For example, grantResults of granted then denied stops at the second entry with
        // isGranted false, so nothing plays.
        for (result in grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                isGranted = false
                break
            }
        }
        if (isGranted) {
            // Request code 1024 toggles the first compare view and 1025 the second; any other
            // request code is ignored.
            when (requestCode) {
                1024 -> (findCachedViewById(R.id.apcd_pcv_1) as PhoneticCompareView).togglePlay()
                1025 -> (findCachedViewById(R.id.apcd_pcv_2) as PhoneticCompareView).togglePlay()
            }
        }
    }

    // Looks up a view by id once and keeps it for later calls.
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // Null results are stored too, but the null check sends them back to findViewById on the
        // next call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
