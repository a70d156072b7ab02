/*
 * Adapts an ATRewardVideoAd to RewardAdController. Each controller holds one ad object, created on
 * the first load with the application context, and every load replaces that ad's listener. The
 * listener forwards load results, the reward and closing, and drops play start, play end and
 * clicks. show returns false until the ad exists and reports ready. initStatusLabel reads the
 * shared TakuSdkInitializer state for display.
 */
package com.dranoto.mtdzq.core.ad

import android.app.Activity
import android.content.Context
import android.util.Log
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener

class TakuRewardAdController(
    context: Context,
    private val placementId: String,
) : RewardAdController {
    private val appContext = context.applicationContext
    private var rewardedAd: ATRewardVideoAd? = null

    override fun load(listener: RewardAdListener) {
        if (placementId.isBlank()) {
            listener.onLoadFailed("placementId is empty")
            return
        }
        // The ad is kept across loads. Each load swaps in a new listener, so earlier listeners
        // stop receiving events.
        val ad = rewardedAd ?: ATRewardVideoAd(appContext, placementId).also { rewardedAd = it }
        ad.setAdListener(object : ATRewardVideoListener {
            override fun onRewardedVideoAdLoaded() = listener.onLoaded()

            override fun onRewardedVideoAdFailed(error: AdError) = listener.onLoadFailed(error.fullErrorInfo)

            override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo) = Unit

            override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo) = Unit

            // Play failure is logged and passed on as onLoadFailed, so the caller's attempt ends.
            override fun onRewardedVideoAdPlayFailed(error: AdError, adInfo: ATAdInfo) {
                Log.e(TAG, "Rewarded video play failed: ${error.fullErrorInfo}")
                listener.onLoadFailed(error.fullErrorInfo)
            }

            override fun onRewardedVideoAdClosed(adInfo: ATAdInfo) = listener.onClosed()

            override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo) = Unit

            override fun onReward(adInfo: ATAdInfo) = listener.onReward()
        })
        ad.load()
    }

    override fun show(activity: Activity): Boolean {
        val ad = rewardedAd ?: return false
        if (!ad.isAdReady) return false
        ad.show(activity)
        return true
    }

    override fun isReady(): Boolean = rewardedAd?.isAdReady == true

    /**
     * Turns the SDK setup state into text. Only FAILED carries detail: for example, "FAILED: "
     * followed by the message the SDK reported, or by an empty string if none was stored.
     */
    fun initStatusLabel(): String = when (TakuSdkInitializer.state()) {
        TakuInitState.SUCCESS -> "SUCCESS"
        TakuInitState.INITIALIZING -> "INITIALIZING"
        TakuInitState.NOT_CONFIGURED -> "NOT_CONFIGURED"
        TakuInitState.FAILED -> "FAILED: ${TakuSdkInitializer.failureMessage()}"
    }

    private companion object {
        const val TAG = "TakuRewardAdController"
    }
}
