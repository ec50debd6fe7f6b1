/*
 * Tracks an exam question's choices, its correct choice numbers and the learner's 0-based
 * selections in myAnswer, which callers add to, remove from and check against right.
 */
package com.galbevel.lib_net.entity.phonetic

import java.io.Serializable

data class PhoneticExamAnswer(var choices:ArrayList<String>?,var right:ArrayList<Int>?):Serializable{
    /**
     * Null until the first addAnswer, which appends and keeps duplicates.
     */
    var myAnswer:ArrayList<Int>?= null
    fun addAnswer(index: Int,isSingle:Boolean) {
        if (myAnswer == null) {
            myAnswer = arrayListOf()
        }
        myAnswer?.add(index)
    }

    /**
     * Needs equal counts and every pick in right, e.g. right [1,3] with picks [0,2] passes; right
     * must be non-null.
     */
    fun isAnswerRight():Boolean{
        return if (myAnswer != null) {
            if (myAnswer!!.size == right!!.size) {
                for (answer in myAnswer!!) {
                    if (!isRightAnswer(answer)) {
                        return false
                    }
                }
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Tests membership by value, not by position.
     */
    fun isAnswerSelect(index:Int):Boolean{
        this.myAnswer?.let { return (this.myAnswer!!.indexOf(index)>=0) }
        return false
    }

    // right holds 1-based choice numbers, the given index is 0-based
    fun isRightAnswer(index: Int): Boolean {
        for (rightNumber in right!!) {
            if (index == rightNumber - 1) return true
        }
        return false
    }

    /**
     * Removes the value equal to index, not the element at position index.
     */
    fun removeAnswer(index:Int) {
        myAnswer?.remove(index)
    }
}
