/*
 * Click handler for the previous and next buttons of KnowledgeDetailActivity: it moves position by
 * one through showPosition.
 */
package com.galbevel.lib_alphabet

import android.view.View

class PageStepListener(private val step: Int, private val activity: KnowledgeDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any step other than 0 or 1 does nothing, and moves that would leave the list are
        // ignored.
        when (step) {
            0 -> {
                //点击了前一页
                if (activity.position != 0) {
                    activity.showPosition(activity.position - 1)
                }
            }
            1 -> {
                //点击了后一页
                if (activity.position != activity.knowledgeList.size - 1) {
                    activity.showPosition(activity.position + 1)
                }
            }
        }
    }
}
