/*
 * Holds ad environment, SDK, privacy settings and scene configs, and finds a scene by its code.
 */
package com.dranoto.mtdzq.app

/**
 * 广告运行时配置模型。
 */
data class AdRuntimeConfigModel(
    val adEnv: String,
    val sdk: AdSdkConfigModel,
    val privacy: AdPrivacyConfigModel,
    val scenes: List<AdSceneConfigModel>,
) {
    fun findScene(sceneCode: String): AdSceneConfigModel? {
        // Case is ignored; with duplicate codes the first listed scene wins, and null means no
        // match.
        return scenes.firstOrNull { it.sceneCode.equals(sceneCode, ignoreCase = true) }
    }
}
