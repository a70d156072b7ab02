/*
 * Shows a banner ad in a caller's container for a named scene and returns a Handle for later
 * teardown, or null when no ad could be shown. show first checks the ad config, the scene's
 * enabled flag and placement, privacy consent and SDK credentials. It then initializes the SDK and
 * suspends until the banner loads, fails, or the timeout passes. Every lifecycle event is reported
 * in the background under one show id, so the events of a single attempt can be linked. On any
 * failure the controller is destroyed and the container is emptied and hidden.
 */
package com.dranoto.mtdzq.app

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.dranoto.mtdzq.core.ad.BannerAdListener
import com.dranoto.mtdzq.core.ad.TakuBannerAdController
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

object AdBannerRuntime {

    /**
     * Handle is returned only after a successful attach; destroy releases the controller and
     * empties and hides the container that show filled.
     */
    class Handle(
        private val controller: TakuBannerAdController,
        private val container: ViewGroup
    ) {
        fun destroy() {
            controller.destroy()
            container.removeAllViews()
            container.visibility = View.GONE
        }
    }

    /**
     * This caps the wait for the first load result. On expiry withTimeoutOrNull yields null, and
     * the cancellation hook destroys the controller.
     */
    private const val BANNER_LOAD_TIMEOUT_MS = 15_000L

    /**
     * SupervisorJob keeps one failed report from cancelling the scope and blocking later reports.
     * Reports run apart from the caller's coroutine.
     */
    private val reportScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    suspend fun show(
        activity: FragmentActivity,
        container: ViewGroup,
        sceneCode: String
    ): Handle? {
        // These early returns leave the container untouched, because it is cleared only after all
        // checks pass.
        val config = AdConfigRepository.ensureLoaded(activity) ?: return null
        val scene = config.findScene(sceneCode) ?: return null
        if (!scene.isEnabled || scene.placementId.isBlank()) return null
        // Consent is requested only when the config requires it and it is not yet accepted. If
        // consent is refused or fails, show returns null.
        if (config.privacy.consentRequired && !AdConsentManager.isPrivacyAccepted(activity)) {
            val consentReady = AdConsentManager.ensureConsent(activity)
            if (!consentReady) return null
        }
        if (config.sdk.appId.isBlank() || config.sdk.appKey.isBlank()) return null

        TakuSdkInitializer.initialize(
            context = activity.applicationContext,
            config = TakuSdkConfig(
                appId = config.sdk.appId,
                appKey = config.sdk.appKey,
                debugLogEnabled = config.sdk.logEnabled,
                personalizedAdEnabled = AdConsentManager.personalizedEnabled(
                    context = activity.applicationContext,
                    defaultValue = config.privacy.personalizedDefault
                )
            )
        )

        // This clears any earlier banner and keeps the container hidden until a load actually
        // attaches a view.
        container.removeAllViews()
        container.visibility = View.GONE

        val showId = newShowId(sceneCode)
        reportAsync(sceneCode, showId, "request", scene.placementId, eventCode = "")
        val controller = TakuBannerAdController(activity, scene.placementId)

        // loaded is true after a successful attach, false after a load failure or failed attach,
        // and null on timeout. Anything but true goes to the cleanup below.
        val loaded = withTimeoutOrNull(BANNER_LOAD_TIMEOUT_MS) {
            suspendCancellableCoroutine<Boolean> { continuation ->
                // Listener callbacks may fire more than once; only the first result resumes.
                val done = AtomicBoolean(false)
                fun completeOnce(value: Boolean) {
                    if (!done.compareAndSet(false, true)) return
                    if (continuation.isActive) continuation.resume(value)
                }

                controller.load(object : BannerAdListener {
                    override fun onLoaded() {
                        reportAsync(sceneCode, showId, "load_success", scene.placementId, eventCode = "")
                        // A loaded ad that cannot be attached counts as a failure and is reported
                        // as show_failed.
                        val attached = controller.attach(container)
                        if (!attached) {
                            reportAsync(
                                sceneCode,
                                showId,
                                "show_failed",
                                scene.placementId,
                                eventMessage = "attach returned false"
                            )
                            completeOnce(false)
                            return
                        }
                        container.visibility = View.VISIBLE
                        completeOnce(true)
                    }

                    override fun onLoadFailed(message: String) {
                        reportAsync(sceneCode, showId, "load_failed", scene.placementId, eventMessage = message)
                        completeOnce(false)
                    }

                    // The onShown, onClicked, onClosed and onAutoRefreshFailed callbacks only
                    // report. They can keep firing after show has returned, for as long as the
                    // controller is alive.
                    override fun onShown() {
                        reportAsync(sceneCode, showId, "show", scene.placementId, eventCode = "")
                    }

                    override fun onClicked() {
                        reportAsync(sceneCode, showId, "click", scene.placementId, eventCode = "")
                    }

                    override fun onClosed() {
                        reportAsync(sceneCode, showId, "close", scene.placementId, eventCode = "")
                    }

                    override fun onAutoRefreshFailed(message: String) {
                        reportAsync(sceneCode, showId, "refresh_failed", scene.placementId, eventMessage = message)
                    }
                })

                // A timeout cancels this coroutine, so the controller is destroyed here as well.
                // The else branch below then calls destroy again.
                continuation.invokeOnCancellation { controller.destroy() }
            }
        }

        return if (loaded == true) {
            Handle(controller, container)
        } else {
            controller.destroy()
            container.removeAllViews()
            container.visibility = View.GONE
            null
        }
    }

    private fun reportAsync(
        sceneCode: String,
        showId: String,
        eventType: String,
        placementId: String,
        eventCode: String = "",
        eventMessage: String = ""
    ) {
        reportScope.launch {
            // runCatching swallows report failures, so reporting never disturbs the ad flow.
            runCatching {
                DatiDebugApiGateway.adEventReport(
                    sceneCode = sceneCode,
                    showId = showId,
                    eventType = eventType,
                    eventCode = eventCode,
                    eventMessage = eventMessage,
                    placementId = placementId
                )
            }
        }
    }

    /**
     * For example, scene "home" gives "home-<current millis>-<first 8 chars of a random UUID>",
     * which keeps ids distinct even within the same millisecond.
     */
    private fun newShowId(prefix: String): String {
        return "$prefix-${System.currentTimeMillis()}-${UUID.randomUUID().toString().take(8)}"
    }
}
