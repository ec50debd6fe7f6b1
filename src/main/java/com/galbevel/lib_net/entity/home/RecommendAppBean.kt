/*
 * Describes one recommended app with nullable string and integer fields; AppUpdateBean lists these
 * in other_app_list.
 */
package com.galbevel.lib_net.entity.home

import java.io.Serializable

/**
 * Every field is a String or Int, so Java serialization can write instances directly.
 */
data class RecommendAppBean(
    var app_name: String?,
    var desc: String?,
    var icon: String?,
    var download_page: String?,
    var app_code: String?,
    var jump_store: Int?,
    var is_auditing: Int?,
) : Serializable
