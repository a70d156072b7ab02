/*
 * Wraps each API reply as a status code, message and optional payload of type T.
 */
package com.dranoto.mtdzq.core.network

data class ApiEnvelope<T>(
    val code: Int = -1,
    val message: String = "",
    val data: T? = null
)
