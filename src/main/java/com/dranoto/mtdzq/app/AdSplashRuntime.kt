/*
 * Shows a splash ad for a scene code and returns true only after the ad has been shown and then
 * dismissed. The show method passes a chain of gates first: loaded ad config, an enabled scene
 * with a placement, privacy consent, and SDK credentials. It then initializes the SDK and suspends
 * on a listener-driven controller, all bounded by an overall timeout. Each lifecycle event is
 * reported in the background under one show id, and the first final callback resumes the caller
 * through completeOnce.
 */
package com.dranoto.mtdzq.app

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.dranoto.mtdzq.core.ad.SplashAdListener
import com.dranoto.mtdzq.core.ad.TakuSdkConfig
import com.dranoto.mtdzq.core.ad.TakuSdkInitializer
import com.dranoto.mtdzq.core.ad.TakuSplashAdController
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

object AdSplashRuntime {
  /**
   * Caps load plus on-screen time together. When it expires, the suspended wait is cancelled, the
   * controller is destroyed and show returns false. The separate 4,000 ms load timeout is enforced
   * by the controller itself.
   */
  private const val SPLASH_AD_TIMEOUT_MS = 8_000L
  private const val SPLASH_LOAD_TIMEOUT_MS = 4_000
  /**
   * SupervisorJob keeps one failed report from cancelling the others, and reports are not tied to
   * the caller's lifetime.
   */
  private val reportScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  suspend fun show(activity: FragmentActivity, container: ViewGroup, sceneCode: String): Boolean {
    val config = AdConfigRepository.ensureLoaded(activity) ?: return false
    val scene = config.findScene(sceneCode) ?: return false
    if (!scene.isEnabled || scene.placementId.isBlank()) return false
    // The consent prompt runs only when the config requires it and consent is not yet recorded; a
    // refusal ends with false before the SDK is touched.
    if (config.privacy.consentRequired && !AdConsentManager.isPrivacyAccepted(activity)) {
      if (!AdConsentManager.ensureConsent(activity)) return false
    }
    if (config.sdk.appId.isBlank() || config.sdk.appKey.isBlank()) return false
    val applicationContext = activity.applicationContext
    TakuSdkInitializer.initialize(
      applicationContext,
      TakuSdkConfig(
        appId = config.sdk.appId,
        appKey = config.sdk.appKey,
        debugLogEnabled = config.sdk.logEnabled,
        personalizedAdEnabled = AdConsentManager.personalizedEnabled(applicationContext, config.privacy.personalizedDefault),
      ),
    )
    // One id per attempt lets the server group request, load, show and close events.
    val showId = newShowId(sceneCode)
    reportAsync(sceneCode, showId, "request", scene.placementId)
    // A null from the timeout becomes false.
    return withTimeoutOrNull(SPLASH_AD_TIMEOUT_MS) {
      suspendCancellableCoroutine { continuation ->
        val controller = TakuSplashAdController(
          context = activity,
          placementId = scene.placementId,
          loadTimeoutMs = SPLASH_LOAD_TIMEOUT_MS,
        )
        // Guards the single resume, because more than one final callback (failure, timeout,
        // dismissal) can reach completeOnce.
        val completed = AtomicBoolean(false)
        controller.load(
          object : SplashAdListener {
            override fun onLoaded() {
              reportAsync(sceneCode, showId, "load_success", scene.placementId)
              // A successful show does not resume the caller; only onDismissed returns true.
              val shown = controller.show(activity, container)
              if (!shown) {
                reportAsync(sceneCode, showId, "show_failed", scene.placementId, eventMessage = "show returned false")
                controller.destroy()
                completeOnce(completed, continuation, false)
              }
            }

            override fun onLoadFailed(message: String) {
              reportAsync(sceneCode, showId, "load_failed", scene.placementId, eventMessage = message)
              controller.destroy()
              completeOnce(completed, continuation, false)
            }

            override fun onLoadTimeout() {
              reportAsync(sceneCode, showId, "load_timeout", scene.placementId)
              controller.destroy()
              completeOnce(completed, continuation, false)
            }

            // Shown and clicked events are report-only and leave the wait running.
            override fun onShown() {
              reportAsync(sceneCode, showId, "show", scene.placementId)
            }

            override fun onClicked() {
              reportAsync(sceneCode, showId, "click", scene.placementId)
            }

            override fun onDismissed() {
              reportAsync(sceneCode, showId, "close", scene.placementId)
              controller.destroy()
              completeOnce(completed, continuation, true)
            }
          },
        )
        // Runs on the outer timeout or on caller cancellation, so the ad view is released either
        // way.
        continuation.invokeOnCancellation { controller.destroy() }
      }
    } ?: false
  }

  // Resumes the continuation only for the first reported outcome.
  private fun completeOnce(
    completed: AtomicBoolean,
    continuation: CancellableContinuation<Boolean>,
    result: Boolean,
  ) {
    if (!completed.compareAndSet(false, true)) return
    // Skips resuming a continuation that was already cancelled.
    if (continuation.isActive) continuation.resume(result)
  }

  private fun reportAsync(
    sceneCode: String,
    showId: String,
    eventType: String,
    placementId: String,
    eventCode: String = "",
    eventMessage: String = "",
  ) {
    reportScope.launch {
      // Network errors are swallowed so reporting never changes the ad outcome.
      runCatching {
        DatiDebugApiGateway.adEventReport(
          sceneCode = sceneCode,
          showId = showId,
          eventType = eventType,
          eventCode = eventCode,
          eventMessage = eventMessage,
          placementId = placementId,
        )
      }
    }
  }

  /**
   * For example, scene "launch" yields "launch-<current millis>-" followed by the first 8
   * characters of a random UUID.
   */
  private fun newShowId(sceneCode: String): String = "$sceneCode-${System.currentTimeMillis()}-${UUID.randomUUID().toString().take(8)}"
}
