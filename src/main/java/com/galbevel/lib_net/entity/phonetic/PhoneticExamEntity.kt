/*
 * Wraps one exam item's question, answer and type, deciding from the type how many selections
 * count as answered.
 */
package com.galbevel.lib_net.entity.phonetic

import java.io.Serializable

data class PhoneticExamEntity(var type:Int?,var q:PhoneticExamQuestion?,
var a: PhoneticExamAnswer?,
):Serializable{
    var totalTime:Long = 0
    /**
     * Type 3 needs two or more selections; other types, null included, need just one.
     */
    fun isAnswered(): Boolean {
        if (this.type != 3) {
            this.a.let {
                if (this.a?.myAnswer != null && this.a!!.myAnswer!!.size > 0) {
                    return true
                }
            }
        }
        if (this.type == 3) {
            this.a.let {
                if (this.a?.myAnswer != null && this.a!!.myAnswer!!.size > 1) {
                    return true
                }

            }
        }
        return false
    }

    fun removeAnswer() {
        a?.myAnswer = null
    }
}
