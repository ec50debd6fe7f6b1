/*
 * Holds a sentence pair and its background image; only background_img can be reassigned.
 */
package com.galbevel.lib_net.entity.home

data class DailySentenceBean(
    val en_sentence: String?,
    val cn_sentence: String?,
    var background_img: String?,
)
