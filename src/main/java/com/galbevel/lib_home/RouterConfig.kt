/*
 * Route path constants for the number-date table and phonetic comparison activities.
 */
package com.galbevel.lib_home

object RouterConfig {
    object RouterPath {
        const val NUMBER_DATE_TABLE_ACTIVITY = "/alphabet/NumDateTableActivity"
        const val PHONETIC_COMPARISON_ACTIVITY = "/phonetic/PhoneticComparisonActivity"
    }
}
