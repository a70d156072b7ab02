/*
 * Runs one rewarded-video attempt for a scene and turns the ad SDK's callbacks into a single
 * suspend result. playReward first checks the ad config, the scene, consent and the SDK keys, then
 * initializes the SDK and suspends while a controller loads and shows the ad. A load failure, a
 * show failure, the close callback or either timeout ends the wait through one guarded completion.
 * Each stage is reported in the background under a show id made for that attempt, and success
 * needs a reward callback before the close callback.
 */
package com.dranoto.mtdzq.app

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.dranoto.mtdzq.core.ad.RewardAdListener
import com.dranoto.mtdzq.core.ad.TakuRewardAdController
import com.dranoto.mtdzq.core.ad.TakuSdkConfig
import com.dranoto.mtdzq.core.ad.TakuSdkInitializer
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object AdRewardRuntime {
    /**
     * All four message constants hold the same text, so every Failure shows the same message and
     * callers tell cases apart only by the isNoAd and needConsent flags.
     */
    private const val NO_AD_MESSAGE = "视频加载失败，请重试"
    private const val NOT_FULLY_WATCHED_MESSAGE = "视频加载失败，请重试"
    private const val NEED_CONSENT_MESSAGE = "视频加载失败，请重试"
    const val VIDEO_FAILURE_MESSAGE = "视频加载失败，请重试"
    /**
     * playReward never passes a price, so every Success built here carries 360.0.
     */
    private const val DEFAULT_ADSOURCE_PRICE = 360.0
    /**
     * The load timer runs from the start of the suspension until the ad is displayed; the
     * 180-second play timer starts only after a successful show.
     */
    private const val REWARD_AD_LOAD_TIMEOUT_MS = 30_000L
    private const val REWARD_AD_PLAY_TIMEOUT_MS = 180_000L

    /**
     * SupervisorJob keeps one failed report from cancelling the others, and this scope is never
     * cancelled, so reports can outlive the caller.
     */
    private val reportScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    sealed class PlayResult {
        data class Success(
            val sceneCode: String,
            val placementId: String,
            val showId: String,
            val adsourcePrice: Double = DEFAULT_ADSOURCE_PRICE
        ) : PlayResult()

        // isNoAd marks config, load and show problems; needConsent is set only when the consent
        // prompt is declined; both stay false for a play timeout or a close without reward.
        data class Failure(
            val message: String,
            val isNoAd: Boolean = false,
            val needConsent: Boolean = false
        ) : PlayResult()
    }

    /**
     * The checks run in order: config, scene, consent, keys. Each early return happens before SDK
     * init and before any report, so a "request" event is sent only for attempts that pass every
     * check.
     */
    suspend fun playReward(activity: FragmentActivity, sceneCode: String): PlayResult {
        val adConfig = AdConfigRepository.ensureLoaded(activity)
            ?: return PlayResult.Failure(VIDEO_FAILURE_MESSAGE, isNoAd = true)

        val scene = adConfig.findScene(sceneCode)
        if (scene == null || !scene.isEnabled || scene.placementId.isBlank()) {
            return PlayResult.Failure(VIDEO_FAILURE_MESSAGE, isNoAd = true)
        }

        // The consent prompt is shown only when the config requires consent and it has not already
        // been accepted.
        if (adConfig.privacy.consentRequired && !AdConsentManager.isPrivacyAccepted(activity)) {
            val accepted = AdConsentManager.ensureConsent(activity)
            if (!accepted) {
                return PlayResult.Failure(VIDEO_FAILURE_MESSAGE, needConsent = true)
            }
        }

        if (adConfig.sdk.appId.isBlank() || adConfig.sdk.appKey.isBlank()) {
            return PlayResult.Failure(VIDEO_FAILURE_MESSAGE, isNoAd = true)
        }

        val appContext = activity.applicationContext
        ensureSdkInitialized(appContext, adConfig)

        val showId = newShowId(sceneCode)
        reportAsync(sceneCode, showId, eventType = "request", placementId = scene.placementId)

        return suspendCancellableCoroutine { continuation ->
            val controller = TakuRewardAdController(activity, scene.placementId)
            // finished allows a single resume, rewarded carries onReward's signal to onClosed, and
            // displayed tells the load timer that the play timer has taken over.
            val finished = AtomicBoolean(false)
            val rewarded = AtomicBoolean(false)
            val displayed = AtomicBoolean(false)

            var loadTimeoutJob: Job? = null
            var playTimeoutJob: Job? = null

            // The compare-and-set lets the first of the competing paths (callbacks or timers) win,
            // and later calls do nothing. The isActive check skips resuming a continuation that
            // the caller already cancelled.
            fun completeOnce(result: PlayResult) {
                if (!finished.compareAndSet(false, true)) {
                    return
                }

                loadTimeoutJob?.cancel()
                playTimeoutJob?.cancel()

                if (continuation.isActive) {
                    continuation.resume(result)
                }
            }

            // Any earlier play timer is cancelled first, so at most one runs.
            fun startPlayTimeoutIfNeeded() {
                playTimeoutJob?.cancel()
                // The timers are launched in the caller's coroutine context, so they run on the
                // caller's dispatcher and are cancelled along with the caller.
                playTimeoutJob = CoroutineScope(continuation.context).launch {
                    delay(REWARD_AD_PLAY_TIMEOUT_MS)
                    if (finished.get()) {
                        return@launch
                    }

                    reportAsync(
                        sceneCode = sceneCode,
                        showId = showId,
                        eventType = "play_timeout",
                        placementId = scene.placementId,
                        eventMessage = "reward ad play timeout"
                    )
                    completeOnce(PlayResult.Failure(VIDEO_FAILURE_MESSAGE))
                }
            }

            loadTimeoutJob = CoroutineScope(continuation.context).launch {
                delay(REWARD_AD_LOAD_TIMEOUT_MS)
                // Once the ad is displayed, this timer leaves the outcome to the play timer and
                // the callbacks.
                if (finished.get() || displayed.get()) {
                    return@launch
                }

                reportAsync(
                    sceneCode = sceneCode,
                    showId = showId,
                    eventType = "load_timeout",
                    placementId = scene.placementId,
                    eventMessage = "reward ad load timeout"
                )
                completeOnce(PlayResult.Failure(VIDEO_FAILURE_MESSAGE, isNoAd = true))
            }

            // Cancelling the caller stops both timers. The controller is not touched here;
            // onLoaded's isActive check keeps a late ad from being shown.
            continuation.invokeOnCancellation {
                loadTimeoutJob?.cancel()
                playTimeoutJob?.cancel()
            }

            controller.load(object : RewardAdListener {
                override fun onLoaded() {
                    // An ad that loads after the attempt has ended (load timeout or cancellation)
                    // is not shown.
                    if (!continuation.isActive) return
                    reportAsync(sceneCode, showId, eventType = "load_success", placementId = scene.placementId)
                    val shown = controller.show(activity)
                    // If show returns false, nothing will call back, so the attempt has to fail
                    // here as no ad.
                    if (!shown) {
                        reportAsync(
                            sceneCode = sceneCode,
                            showId = showId,
                            eventType = "show_failed",
                            placementId = scene.placementId,
                            eventMessage = "show returned false"
                        )
                        completeOnce(PlayResult.Failure(VIDEO_FAILURE_MESSAGE, isNoAd = true))
                        return
                    }
                    // displayed is set before the load timer is cancelled, so a load timer that
                    // fires in between sees displayed and returns without failing the attempt.
                    displayed.set(true)
                    loadTimeoutJob?.cancel()
                    startPlayTimeoutIfNeeded()
                    reportAsync(sceneCode, showId, eventType = "show", placementId = scene.placementId)
                }

                override fun onLoadFailed(message: String) {
                    reportAsync(
                        sceneCode = sceneCode,
                        showId = showId,
                        eventType = "load_failed",
                        placementId = scene.placementId,
                        eventMessage = message
                    )
                    completeOnce(PlayResult.Failure(VIDEO_FAILURE_MESSAGE, isNoAd = true))
                }

                // onReward only records the reward; the result is settled in onClosed.
                override fun onReward() {
                    rewarded.set(true)
                    reportAsync(sceneCode, showId, eventType = "reward", placementId = scene.placementId)
                }

                override fun onClosed() {
                    // Example: the user closes the ad before onReward arrives. rewarded is false,
                    // so the attempt reports close_not_rewarded and fails without the isNoAd flag.
                    if (!rewarded.get()) {
                        reportAsync(sceneCode, showId, eventType = "close_not_rewarded", placementId = scene.placementId)
                        completeOnce(PlayResult.Failure(VIDEO_FAILURE_MESSAGE))
                        return
                    }

                    reportAsync(sceneCode, showId, eventType = "close_rewarded", placementId = scene.placementId)
                    completeOnce(
                        PlayResult.Success(
                            sceneCode = sceneCode,
                            placementId = scene.placementId,
                            showId = showId
                        )
                    )
                }
            })
        }
    }

    private fun ensureSdkInitialized(context: Context, adConfig: AdRuntimeConfigModel) {
        TakuSdkInitializer.initialize(
            context,
            TakuSdkConfig(
                appId = adConfig.sdk.appId,
                appKey = adConfig.sdk.appKey,
                debugLogEnabled = adConfig.sdk.logEnabled,
                personalizedAdEnabled = AdConsentManager.personalizedEnabled(
                    context,
                    adConfig.privacy.personalizedDefault
                )
            )
        )
    }

    /**
     * runCatching swallows any exception from the gateway, so reporting never affects the ad flow.
     * Every call in this object leaves eventCode empty.
     */
    private fun reportAsync(
        sceneCode: String,
        showId: String,
        eventType: String,
        placementId: String,
        eventCode: String = "",
        eventMessage: String = ""
    ) {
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

    /**
     * Scene "daily" at time 123456 with UUID "a1b2c3d4-..." gives "daily-123456-a1b2c3d4". The
     * random part is the first 8 hex characters after the dashes are removed.
     */
    private fun newShowId(scene: String): String {
        val ts = System.currentTimeMillis()
        val rand = UUID.randomUUID().toString().replace("-", "").take(8)
        return "$scene-$ts-$rand"
    }
}
