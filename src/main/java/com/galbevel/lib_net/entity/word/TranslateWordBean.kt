/*
 * Holds a translated word with two sets of phonetics and audio, inflected forms and meanings per
 * part.
 */
package com.galbevel.lib_net.entity.word

/**
 * Only id is non-nullable.
 */
data class TranslateWordBean(
    var id: Long,
    var word: String?,
    var trans: String?,
    var type: Int?,
    var en_audio: String?,
    var am_audio: String?,
    var en_ph: String?,
    var am_ph: String?,
    var exchange: WordExchange?,
    var parts: ArrayList<WordPart>?,
    var en_audio_url: String?,
    var am_audio_url: String?
)
