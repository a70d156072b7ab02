/*
 * Shows an interstitial ad for a named scene and gives the caller a true/false outcome. show
 * passes through a chain of gates in order: loaded config, an enabled scene with a placement,
 * privacy consent when required, and non-blank SDK credentials. It returns false at the first gate
 * that fails, otherwise it initializes the SDK and loads the ad. Load and show callbacks are
 * bridged into a single suspended result, bounded by a timeout, and every stage also fires a
 * report tagged with a per-call show id that the ad flow never waits on.
 */
package com.dranoto.mtdzq.app

import androidx.fragment.app.FragmentActivity
import com.dranoto.mtdzq.core.ad.InterstitialAdListener
import com.dranoto.mtdzq.core.ad.TakuInterstitialAdController
import com.dranoto.mtdzq.core.ad.TakuSdkConfig
import com.dranoto.mtdzq.core.ad.TakuSdkInitializer
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

object AdInterstitialRuntime {
    /**
     * Covers the whole span of load, display and close, not just loading, so an ad left open
     * longer than this still yields false.
     */
    private const val INTERSTITIAL_TIMEOUT_MS = 20_000L
    /**
     * SupervisorJob keeps one failed report from cancelling the other reports in this shared
     * scope, and Dispatchers.IO keeps report calls off the caller's thread.
     */
    private val reportScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Returns true only when the ad was shown and then closed; a failed gate, a load or show
     * failure, or a timeout each give false.
     */
    suspend fun show(
        activity: FragmentActivity,
        sceneCode: String
    ): Boolean {
        val config = AdConfigRepository.ensureLoaded(activity) ?: return false
        val scene = config.findScene(sceneCode) ?: return false
        if (!scene.isEnabled || scene.placementId.isBlank()) {
            return false
        }
        // A consent prompt appears only when the config demands it and consent is not yet
        // recorded; declining ends with false before the SDK is touched.
        if (config.privacy.consentRequired && !AdConsentManager.isPrivacyAccepted(activity)) {
            val accepted = AdConsentManager.ensureConsent(activity)
            if (!accepted) {
                return false
            }
        }
        if (config.sdk.appId.isBlank() || config.sdk.appKey.isBlank()) {
            return false
        }
        // Runs on every call; the personalization flag comes from the consent manager, which is
        // given the config's personalized default.
        TakuSdkInitializer.initialize(
            activity.applicationContext,
            TakuSdkConfig(
                config.sdk.appId,
                config.sdk.appKey,
                config.sdk.logEnabled,
                AdConsentManager.personalizedEnabled(
                    activity.applicationContext,
                    config.privacy.personalizedDefault
                )
            )
        )
        // One id per call ties the request, load, show and close reports together.
        val showId = newShowId(sceneCode)
        reportAsync(sceneCode, showId, "request", scene.placementId)

        // On timeout the suspended block is cancelled and null comes back, which the trailing ?:
        // false turns into false.
        return withTimeoutOrNull(INTERSTITIAL_TIMEOUT_MS) {
            suspendCancellableCoroutine<Boolean> { continuation ->
                val controller = TakuInterstitialAdController(
                    activity,
                    scene.placementId
                )
                val done = AtomicBoolean(false)

                // Listener callbacks may fire more than once; only the first outcome resumes.
                fun completeOnce(value: Boolean) {
                    if (!done.compareAndSet(false, true)) {
                        return
                    }
                    // Skips resuming when the timeout or the caller has already cancelled the
                    // wait.
                    if (continuation.isActive) {
                        continuation.resume(value)
                    }
                }

                controller.load(object : InterstitialAdListener {
                    override fun onLoaded() {
                        // An ad that loads after the timeout has given up on it is not shown.
                        if (!continuation.isActive) return
                        reportAsync(sceneCode, showId, "load_success", scene.placementId)
                        // A false return means no display will follow, so the call ends here; a
                        // true return leaves the outcome to onClosed or onShowFailed.
                        if (!controller.show(activity)) {
                            reportAsync(
                                sceneCode = sceneCode,
                                showId = showId,
                                eventType = "show_failed",
                                placementId = scene.placementId,
                                eventMessage = "show returned false"
                            )
                            completeOnce(false)
                        }
                    }

                    override fun onLoadFailed(message: String) {
                        reportAsync(
                            sceneCode = sceneCode,
                            showId = showId,
                            eventType = "load_failed",
                            placementId = scene.placementId,
                            eventMessage = message
                        )
                        completeOnce(false)
                    }

                    // Being shown does not complete the call; the result waits for close.
                    override fun onShown() {
                        reportAsync(sceneCode, showId, "show", scene.placementId)
                    }

                    override fun onShowFailed(message: String) {
                        reportAsync(
                            sceneCode = sceneCode,
                            showId = showId,
                            eventType = "show_failed",
                            placementId = scene.placementId,
                            eventMessage = message
                        )
                        completeOnce(false)
                    }

                    override fun onClosed() {
                        reportAsync(sceneCode, showId, "close", scene.placementId)
                        // Closing is the only path that yields true.
                        completeOnce(true)
                    }
                })
            }
        } ?: false
    }

    private fun reportAsync(
        sceneCode: String,
        showId: String,
        eventType: String,
        placementId: String,
        eventCode: String = "",
        eventMessage: String = ""
    ) {
        // Launched and not awaited; runCatching absorbs any report error so it never reaches show.
        reportScope.launch {
            runCatching {
                DatiDebugApiGateway.adEventReport(
                    sceneCode,
                    showId,
                    eventType,
                    eventCode,
                    eventMessage,
                    placementId
                )
            }
        }
    }

    private fun newShowId(prefix: String): String {
        // For example, scene "home" gives "home-", the current epoch millis, "-", then the first 8
        // characters of a random UUID.
        return "$prefix-${System.currentTimeMillis()}-${UUID.randomUUID().toString().take(8)}"
    }
}
