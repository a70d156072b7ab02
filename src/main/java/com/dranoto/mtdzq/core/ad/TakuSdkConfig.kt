/*
 * Credentials and switches passed to TakuSdkInitializer; personalized ads are on by default.
 */
package com.dranoto.mtdzq.core.ad

data class TakuSdkConfig(
    val appId: String,
    val appKey: String,
    val debugLogEnabled: Boolean,
    val personalizedAdEnabled: Boolean = true,
)
