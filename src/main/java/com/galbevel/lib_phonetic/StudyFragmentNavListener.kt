/*
 * Handles the previous and next buttons of the study page by moving the host
 * PhoneticDetailActivity through its words list. Each step first changes the activity's position
 * and refreshes its title. It then passes the new position and total to the first fragment and
 * loads the phonetic for the new word. Because of this order, the fragment's button colours match
 * the word being loaded.
 */
package com.galbevel.lib_phonetic

import android.view.View

/**
 * 音标学习Fragment 导航栏事件
 */
class StudyFragmentNavListener(private val direction: Int, private val fragment: StudyFragment): View.OnClickListener {
    /**
     * Any direction other than 0 or 1 throws. Nothing happens unless the host activity is a
     * PhoneticDetailActivity.
     */
    override fun onClick(v: View?) {
        when (direction) {
            0 -> { //向左
                if (fragment.activity is PhoneticDetailActivity) {
                    val phoneticDetailActivity = fragment.activity as PhoneticDetailActivity
                    // At the first word, a back press does nothing.
                    if (phoneticDetailActivity.position != 0) {
                        phoneticDetailActivity.apply {
                            // position changes before the other calls, which all read the new
                            // value.
                            position -= 1
                            updateTitle()
                            (fragments[0] as StudyFragment).updatePosition(position, words!!.size)
                            loadPhonetic(words!![position])
                        }
                    }

                }
            }
            1 -> { //向右
                if (fragment.activity is PhoneticDetailActivity) {
                    val phoneticDetailActivity = fragment.activity as PhoneticDetailActivity
                    // At the last index, a forward press does nothing; e.g. with 5 words, position
                    // 4 stays put.
                    if (phoneticDetailActivity.position != phoneticDetailActivity.words!!.size - 1) {

                        phoneticDetailActivity.apply {
                            position += 1
                            updateTitle()
                            (fragments[0] as StudyFragment).updatePosition(position, words!!.size)
                            loadPhonetic(words!![position])
                        }
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
