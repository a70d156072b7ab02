/*
 * Groups coroutine dispatchers into one injectable value, defaulting to the standard IO, Default
 * and Main.
 */
package com.dranoto.mtdzq.core.common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

data class AppDispatchers(
    val io: CoroutineDispatcher = Dispatchers.IO,
    val default: CoroutineDispatcher = Dispatchers.Default,
    val main: CoroutineDispatcher = Dispatchers.Main
)
