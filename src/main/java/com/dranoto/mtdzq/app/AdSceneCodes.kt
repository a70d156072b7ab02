/*
 * Defines the string codes that name each ad scene, grouped by screen: cold start, quiz, withdraw,
 * my page, check-in, task and red packet.
 */
package com.dranoto.mtdzq.app

/**
 * 场景编码定义。
 */
object AdSceneCodes {
    /**
     * Codes are lowercase, but findScene ignores case, so configured codes that differ only in
     * case still match.
     */
    const val APP_COLD_START_SPLASH = "app_cold_start_splash"

    const val QUIZ_REVIVE = "quiz_revive"
    const val QUIZ_MORE_REWARD = "quiz_more_reward"
    const val QUIZ_FAIL_BANNER = "quiz_fail_banner"

    const val WITHDRAW_VIDEO_BONUS = "withdraw_video_bonus"
    const val WITHDRAW_INTERSTITIAL = "withdraw_interstitial"
    const val WITHDRAW_MORE_REWARD = "withdraw_more_reward"

    const val MY_NATIVE_ENTRY = "my_native_entry"

    // 签到与任务场景码。
    const val CHECKIN_DOUBLE = "checkin_double"
    const val CHECKIN_MAKEUP = "checkin_makeup"
    const val TASK_MORE_REWARD = "task_more_reward"
    const val TASK_VIDEO_REDPACKET = "task_video_redpacket"

    // 拆红包场景码。
    const val SURPRISE_REDPACKET = "surprise_redpacket"
    const val SURPRISE_REDPACKET_MORE = "surprise_redpacket_more"
}
