package com.dranoto.mtdzq.app

/**
 * 单个广告场景配置模型。
 */
data class AdSceneConfigModel(
    val sceneCode: String,
    val adType: String,
    val placementId: String,
    val cooldownSeconds: Int,
    val maxTimesPerRound: Int,
    val maxTimesPerDay: Int,
    val isEnabled: Boolean,
)
