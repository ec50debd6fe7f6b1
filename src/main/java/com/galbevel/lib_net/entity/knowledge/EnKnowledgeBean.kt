/*
 * Serializable data holder pairing a knowledge title with its url.
 */
package com.galbevel.lib_net.entity.knowledge

import java.io.Serializable

data class EnKnowledgeBean(var title:String,var url:String): Serializable {
}
