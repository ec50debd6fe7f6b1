package com.galbevel.lib_net.entity.phonetic

import java.io.Serializable

/**
 * 知识
 */
data class PhoneticKnowledgeBean(var pdf:String?):Serializable{
}
