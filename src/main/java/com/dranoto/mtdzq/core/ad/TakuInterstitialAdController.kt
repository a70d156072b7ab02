/*
 * Adapts an ATInterstitial to InterstitialAdController. The first load creates the ad with the
 * application context and placement id, and every load installs a listener that forwards load,
 * show, close and video-error events to the caller's InterstitialAdListener. show and isReady both
 * need that ad to exist and report ready, so load must come first; show returns false instead of
 * waiting. Clicks and video start and end are dropped.
 */
package com.dranoto.mtdzq.core.ad

import android.app.Activity
import android.content.Context
import android.util.Log
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener

class TakuInterstitialAdController(
    context: Context,
    private val placementId: String,
) : InterstitialAdController {
    private val appContext = context.applicationContext
    private var interstitialAd: ATInterstitial? = null

    override fun load(listener: InterstitialAdListener) {
        if (placementId.isBlank()) {
            listener.onLoadFailed("placementId is empty")
            return
        }
        // Reusing the instance means each new load replaces the previous listener, so only the
        // latest InterstitialAdListener receives events.
        val ad = interstitialAd ?: ATInterstitial(appContext, placementId).also { interstitialAd = it }
        ad.setAdListener(object : ATInterstitialListener {
            override fun onInterstitialAdLoaded() = listener.onLoaded()

            override fun onInterstitialAdLoadFail(error: AdError) = listener.onLoadFailed(error.fullErrorInfo)

            override fun onInterstitialAdClicked(adInfo: ATAdInfo) = Unit

            override fun onInterstitialAdShow(adInfo: ATAdInfo) = listener.onShown()

            override fun onInterstitialAdClose(adInfo: ATAdInfo) = listener.onClosed()

            override fun onInterstitialAdVideoStart(adInfo: ATAdInfo) = Unit

            override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo) = Unit

            // Besides being logged, a video error reaches the caller as onShowFailed rather than
            // onLoadFailed.
            override fun onInterstitialAdVideoError(error: AdError) {
                Log.e(TAG, "Interstitial video error: ${error.fullErrorInfo}")
                listener.onShowFailed(error.fullErrorInfo)
            }
        })
        ad.load()
    }

    override fun show(activity: Activity): Boolean {
        val ad = interstitialAd ?: return false
        if (!ad.isAdReady) return false
        ad.show(activity)
        return true
    }

    override fun isReady(): Boolean = interstitialAd?.isAdReady == true

    private companion object {
        const val TAG = "TakuInterstitialAdCtrl"
    }
}
