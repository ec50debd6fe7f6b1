/*
 * Pairs a word and id with one audio URL, all nullable.
 */
package com.galbevel.lib_net.entity.word

data class WordUrlBean(
    var id: Int?,
    var word: String?,
    var en_audio_url: String?
)
