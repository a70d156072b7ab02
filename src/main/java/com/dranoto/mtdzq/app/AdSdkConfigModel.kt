package com.dranoto.mtdzq.app

/**
 * 广告 SDK 配置模型。
 */
data class AdSdkConfigModel(
    val appId: String,
    val appKey: String,
    val network: String,
    val logEnabled: Boolean,
)
