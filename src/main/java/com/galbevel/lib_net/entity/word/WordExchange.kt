package com.galbevel.lib_net.entity.word

/**
 *单词相关形式数据
 * pl 名词复数
 * past 动词过去式
 * done 过去分词
 * ing 现在分词
 * third 第三人称
 * er 形容词比较级
 * est 形容词最高级
 * prep 介词
 * adv 副词
 * adj 形容词
 * verb 动词
 * noun 名词
 */
data class WordExchange(
    var pl: String?,
    var past: String?,
    var done: String?,
    var ing: String?,
    var third: String?,
    var er: String?,
    var est: String?,
    var prep: String?,
    var adv: String?,
    var adj: String?,
    var verb: String?,
    var noun: String?,
    var conn: String?
)
