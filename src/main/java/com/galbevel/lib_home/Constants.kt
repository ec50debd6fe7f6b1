/*
 * Bundle extra key, kept as a compile-time constant.
 */
package com.galbevel.lib_home

object Constants {
    const val BUNDLE_KEY_1 = "bundle_key_1"
}
