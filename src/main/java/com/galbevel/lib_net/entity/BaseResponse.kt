/*
 * Wraps any payload type T with an integer status code and a nullable message.
 */
package com.galbevel.lib_net.entity

data class BaseResponse<T>(
    val code: Int,
    val data: T,
    val message: String?
)
