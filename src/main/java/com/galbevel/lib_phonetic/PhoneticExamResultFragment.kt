package com.galbevel.lib_phonetic

import android.view.View
import com.galbevel.lib_common.BaseFragment
import com.galbevel.lib_net.entity.phonetic.PhoneticExamEntity
import com.galbevel.lib_phonetic.widget.PhoneticExamResultView
import app.res.ViewIds
import app.res.LayoutIds

class PhoneticExamResultFragment : BaseFragment() {

    var exam: PhoneticExamEntity? = null

    var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int
        = LayoutIds.fragment_phonetic_exam_result

    override fun initData() {
        exam = arguments?.getSerializable("data") as PhoneticExamEntity
        // Cached view lookup; stays null while the fragment has no view.
        val viewId = ViewIds.fpe_exam_result_view
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var resultView: View? = viewCache!![viewId]
        if (resultView == null) {
            // With no view yet, nothing is cached and setupData is skipped, so this page shows no
            // result.
            val root = getView()
            if (root != null) {
                resultView = root.findViewById(viewId)
                viewCache!![viewId] = resultView
            }
        }
        (resultView as PhoneticExamResultView?)?.setupData(exam)
    }

    override fun initViews() {

    }

    override fun releaseViews() {
        viewCache?.clear()
    }

    /**
     * Cleared so a recreated view is not served the old result view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }
}
