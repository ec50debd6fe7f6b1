package com.galbevel.lib_net.entity.word

/**
 *词的解析
 * part 词性
 * means 解析内容
 */
data class WordPart(
    var part: String?,
    var means: ArrayList<String>?
)
