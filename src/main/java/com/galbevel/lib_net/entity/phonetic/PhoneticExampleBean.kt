/*
 * Serializable example entry with content, ph and trans text plus an audio reference.
 */
package com.galbevel.lib_net.entity.phonetic

import java.io.Serializable

data class PhoneticExampleBean(var content: String?,var ph:String?,var trans:String?,var audio:String?):
    Serializable{
}
