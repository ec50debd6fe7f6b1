/*
 * Serializable exam question holding its title text and an audio reference.
 */
package com.galbevel.lib_net.entity.phonetic

import java.io.Serializable

data class PhoneticExamQuestion(var title:String?,var audio:String? ):Serializable{
}
