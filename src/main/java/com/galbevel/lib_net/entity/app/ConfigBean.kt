/*
 * Combines app-wide ad integers with a list of per-position AdSetting entries; only platform can
 * be reassigned.
 */
package com.galbevel.lib_net.entity.app

data class ConfigBean(
    val show_ad: Int,
    var platform: Int,
    val ad_channel: Int,
    val ad_setting: ArrayList<AdSetting>,
    val show_app_entrance: Int
)
