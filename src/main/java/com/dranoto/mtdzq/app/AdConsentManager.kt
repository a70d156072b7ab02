/*
 * Stores the user's privacy-agreement and personalized-ads choices in shared preferences. Through
 * ensureConsent, it also asks for agreement with a dialog before ads are shown. ensureConsent
 * returns at once when agreement is already stored; otherwise it suspends until the user answers,
 * and agreeing stores the flag so later calls skip the dialog.
 */
package com.dranoto.mtdzq.app

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object AdConsentManager {
    private const val PREFS_NAME = "ad_consent"
    private const val KEY_PRIVACY_ACCEPTED = "privacy_accepted"
    private const val KEY_PERSONALIZED_ENABLED = "personalized_enabled"

    fun isPrivacyAccepted(context: Context): Boolean {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_PRIVACY_ACCEPTED, false)
    }

    fun setPrivacyAccepted(context: Context, accepted: Boolean) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_PRIVACY_ACCEPTED, accepted)
            .apply()
    }

    /**
     * The stored choice wins once updatePersonalizedEnabled has been called. Until then the
     * caller's default is returned, so that default can differ between calls without overwriting
     * any user choice.
     */
    fun personalizedEnabled(context: Context, defaultValue: Boolean): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return if (prefs.contains(KEY_PERSONALIZED_ENABLED)) {
            prefs.getBoolean(KEY_PERSONALIZED_ENABLED, defaultValue)
        } else {
            defaultValue
        }
    }

    fun updatePersonalizedEnabled(context: Context, enabled: Boolean) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_PERSONALIZED_ENABLED, enabled)
            .apply()
    }

    suspend fun ensureConsent(activity: FragmentActivity): Boolean {
        if (isPrivacyAccepted(activity)) {
            return true
        }
        // Only the positive button resumes with true. The negative button and cancelling the
        // dialog, for example with the back key, both resume with false.
        return suspendCancellableCoroutine { continuation ->
            val dialog = AlertDialog.Builder(activity)
                .setTitle("协议确认")
                .setMessage("观看广告前请先同意用户协议和隐私协议")
                .setNegativeButton("暂不同意") { di, _ ->
                    di.dismiss()
                    // isActive guards against resuming a second time or after the coroutine was
                    // cancelled, which would throw.
                    if (continuation.isActive) {
                        continuation.resume(false)
                    }
                }
                .setPositiveButton("同意并继续") { di, _ ->
                    setPrivacyAccepted(activity, true)
                    di.dismiss()
                    if (continuation.isActive) {
                        continuation.resume(true)
                    }
                }
                .setOnCancelListener {
                    if (continuation.isActive) {
                        continuation.resume(false)
                    }
                }
                .create()
            // If the waiting coroutine is cancelled, the dialog is closed so it does not stay on
            // screen with nothing left to receive the answer.
            continuation.invokeOnCancellation { dialog.dismiss() }
            dialog.show()
        }
    }
}
