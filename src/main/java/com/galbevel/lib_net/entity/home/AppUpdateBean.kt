/*
 * Carries update details where every field is nullable, so any may be absent; flags such as
 * has_new stay integers, and other_app_list nests RecommendAppBean entries.
 */
package com.galbevel.lib_net.entity.home

data class AppUpdateBean(
    var new_version: String?,
    var download_url: String?,
    val thumb: String?,
    val has_new: Int?,
    var need_alert: Int?,
    var jump_store: Int?,
    var other_app_list: ArrayList<RecommendAppBean>?,
)
