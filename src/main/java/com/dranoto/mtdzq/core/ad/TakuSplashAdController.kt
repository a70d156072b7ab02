/*
 * Adapts the Taku splash ad SDK to SplashAdController. load builds an ATSplashAd whose listener
 * forwards each SDK callback to the caller's SplashAdListener, then starts loading at once. show
 * and isReady read that ad's readiness, and destroy releases it. The splashAd field is the only
 * shared state, so load must run before show, and a second load replaces the held reference.
 */
package com.dranoto.mtdzq.core.ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener

class TakuSplashAdController(
    context: Context,
    private val placementId: String,
    private val loadTimeoutMs: Int = DEFAULT_SPLASH_LOAD_TIMEOUT_MS
) : SplashAdController {
    private val adContext = context
    private var splashAd: ATSplashAd? = null

    override fun load(listener: SplashAdListener) {
        // A blank placement id fails synchronously through the listener and leaves splashAd as it
        // was.
        if (placementId.isBlank()) {
            listener.onLoadFailed("placementId is empty")
            return
        }
        // The `also` block assigns the ad before loadAd runs, so isReady can be polled while
        // loading.
        splashAd = ATSplashAd(
            adContext,
            placementId,
            object : ATSplashAdListener {
                // isTimeout is not passed on; every successful load reaches onLoaded alike.
                override fun onAdLoaded(isTimeout: Boolean) {
                    listener.onLoaded()
                }

                override fun onAdLoadTimeout() {
                    listener.onLoadTimeout()
                }

                override fun onNoAdError(error: AdError) {
                    listener.onLoadFailed(error.getFullErrorInfo())
                }

                override fun onAdShow(adInfo: com.anythink.core.api.ATAdInfo) {
                    listener.onShown()
                }

                override fun onAdClick(adInfo: com.anythink.core.api.ATAdInfo) {
                    listener.onClicked()
                }

                override fun onAdDismiss(
                    adInfo: com.anythink.core.api.ATAdInfo,
                    extraInfo: ATSplashAdExtraInfo
                ) {
                    listener.onDismissed()
                }
            },
            loadTimeoutMs
        ).also { it.loadAd() }
    }

    /**
     * True means show was called on a ready ad, not that the SDK displayed it.
     */
    override fun show(activity: Activity, container: ViewGroup): Boolean {
        val ad = splashAd ?: return false
        if (!ad.isAdReady) return false
        ad.show(activity, container)
        return true
    }

    override fun isReady(): Boolean = splashAd?.isAdReady == true

    /**
     * Clearing the field makes show and isReady return false until load runs again.
     */
    override fun destroy() {
        splashAd?.onDestory()
        splashAd = null
    }

    private companion object {
        const val DEFAULT_SPLASH_LOAD_TIMEOUT_MS = 4_000
    }
}
