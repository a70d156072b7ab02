/*
 * Starts the ad SDK once per process and records how far setup got, so that callers such as
 * TakuRewardAdController.initStatusLabel can read it. Blank credentials set the state to
 * NOT_CONFIGURED without using up the one-shot flag, so a later call with valid credentials can
 * still start the SDK. Valid credentials move the state to INITIALIZING, and the SDK callback then
 * sets SUCCESS, or FAILED with its message.
 */
package com.dranoto.mtdzq.core.ad

import android.content.Context
import android.util.Log
import com.anythink.core.api.ATSDK
import com.anythink.core.api.ATSDKInitListener
import java.util.concurrent.atomic.AtomicBoolean

object TakuSdkInitializer {
    private const val TAG = "TakuSdkInitializer"
    /**
     * Set once, before the SDK is started, and never reset, so after a FAILED result any further
     * call returns at once.
     */
    private val initialized = AtomicBoolean(false)

    @Volatile
    private var state: TakuInitState = TakuInitState.NOT_CONFIGURED

    @Volatile
    private var failureMessage: String = ""

    fun state(): TakuInitState = state

    fun failureMessage(): String = failureMessage

    fun initialize(context: Context, config: TakuSdkConfig) {
        if (initialized.get()) return
        if (config.appId.isBlank() || config.appKey.isBlank()) {
            state = TakuInitState.NOT_CONFIGURED
            failureMessage = "TAKU_APP_ID or TAKU_APP_KEY is empty"
            Log.w(TAG, failureMessage)
            return
        }
        // compareAndSet lets only one of several callers that passed the earlier check go on to
        // start the SDK.
        if (!initialized.compareAndSet(false, true)) return

        state = TakuInitState.INITIALIZING
        ATSDK.setNetworkLogDebug(config.debugLogEnabled)
        ATSDK.integrationChecking(context.applicationContext)
        // 1 = personalized ads, 2 = non-personalized ads
        ATSDK.setPersonalizedAdStatus(
            if (config.personalizedAdEnabled) 1
            else 2
        )
        ATSDK.init(
            context.applicationContext,
            config.appId,
            config.appKey,
            null,
            object : ATSDKInitListener {
                override fun onSuccess() {
                    state = TakuInitState.SUCCESS
                    Log.i(TAG, "TAKU init success")
                }

                override fun onFail(message: String) {
                    state = TakuInitState.FAILED
                    failureMessage = message
                    Log.e(TAG, "TAKU init failed: $message")
                }
            }
        )
    }
}
