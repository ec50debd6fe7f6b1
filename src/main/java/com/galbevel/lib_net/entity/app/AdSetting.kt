/*
 * Holds ad flags for one position, pos, with show_ad and ad_channel as integers.
 */
package com.galbevel.lib_net.entity.app

data class AdSetting(
    val pos: String,
    val show_ad: Int,
    val ad_channel: Int
)
