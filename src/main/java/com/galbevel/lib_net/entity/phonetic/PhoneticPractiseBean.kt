/*
 * Groups practise descriptions, a list of examples and an optional knowledge entry.
 */
package com.galbevel.lib_net.entity.phonetic

import java.io.Serializable

data class PhoneticPractiseBean( var subDesc:String?,var desc:String?,var list:ArrayList<PhoneticExampleBean>?,var knowledge:PhoneticKnowledgeBean?):
    Serializable{
}
