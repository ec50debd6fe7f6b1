/*
 * Typed, titled practise item wrapping its data; studied starts false and stays mutable.
 */
package com.galbevel.lib_net.entity.phonetic

import java.io.Serializable

data class PhoneticPractiseEntity(var type:Int?,var title:String?,var data:PhoneticPractiseBean?) :
    Serializable{
        var studied = false
}
