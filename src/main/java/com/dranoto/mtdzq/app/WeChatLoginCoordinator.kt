/*
 * Turns the WeChat SDK's asynchronous login callback into a suspending call that returns a Result.
 * requestAuth checks the app id and the installed WeChat, stores a random state and the waiting
 * continuation under a lock, then sends a SendAuth request. Later, handleCallbackIntent passes the
 * returned intent through the SDK, and handleAuthResp checks the response type, code and state
 * before completing. Only one request can wait at a time. Every completion takes and clears the
 * shared slot, so the call resumes once: when a response arrives, when the send fails, or when the
 * coroutine is cancelled.
 */
package com.dranoto.mtdzq.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

object WeChatLoginCoordinator {
    private const val AUTH_SCOPE = "snsapi_userinfo"

    private val lock = Any()
    /**
     * This field and pendingContinuation are read and written only inside synchronized(lock), and
     * they are set and cleared together.
     */
    private var pendingState: String? = null
    private var pendingContinuation: CancellableContinuation<Result<AuthResult>>? = null

    data class AuthResult(
        val code: String,
        val state: String
    )

    suspend fun requestAuth(activity: Activity): Result<AuthResult> {
        return suspendCancellableCoroutine { continuation ->
            val appId = BuildConfig.WECHAT_APP_ID.trim()
            // These early exits resume straight away, before anything is stored, so no shared
            // state is left to clean up.
            if (appId.isBlank()) {
                continuation.resume(Result.failure(IllegalStateException("WECHAT_APP_ID is not configured")))
                return@suspendCancellableCoroutine
            }
            val appContext = activity.applicationContext
            val api = createApi(appContext, appId)

            if (!api.isWXAppInstalled) {
                continuation.resume(Result.failure(IllegalStateException("WeChat is not installed")))
                return@suspendCancellableCoroutine
            }
            // A reported support level of zero or below is treated as unable to handle auth.
            if (api.wxAppSupportAPI <= 0) {
                continuation.resume(Result.failure(IllegalStateException("WeChat version does not support auth")))
                return@suspendCancellableCoroutine
            }

            val state = newState()
            synchronized(lock) {
                // A second call fails instead of overwriting the slot, because an overwritten
                // first continuation would never resume.
                if (pendingContinuation != null) {
                    continuation.resume(Result.failure(IllegalStateException("A WeChat login request is already pending")))
                    return@suspendCancellableCoroutine
                }
                pendingState = state
                pendingContinuation = continuation
            }

            continuation.invokeOnCancellation {
                synchronized(lock) {
                    // The identity check means a cancelled caller clears the slot only if it still
                    // owns it, not a newer request that has taken its place.
                    if (pendingContinuation === continuation) {
                        pendingState = null
                        pendingContinuation = null
                    }
                }
            }

            val request = SendAuth.Req().apply {
                scope = AUTH_SCOPE
                this.state = state
            }
            val sent = api.sendReq(request)
            // The continuation is already stored, so completeWithFailure resumes it and clears the
            // slot.
            if (!sent) {
                completeWithFailure(IllegalStateException("Failed to launch WeChat auth"))
            }
        }
    }

    fun handleCallbackIntent(context: Context, intent: Intent?): Boolean {
        val appId = BuildConfig.WECHAT_APP_ID.trim()
        // With no app id, any waiting request is failed and the intent is reported as not handled.
        if (appId.isBlank()) {
            completeWithFailure(IllegalStateException("WECHAT_APP_ID is not configured"))
            return false
        }
        val appContext = context.applicationContext
        val api = createApi(appContext, appId)
        return api.handleIntent(
            intent,
            object : IWXAPIEventHandler {
                // Requests that WeChat starts are ignored; only responses can complete a login.
                override fun onReq(req: BaseReq?) = Unit
                override fun onResp(resp: BaseResp?) {
                    handleAuthResp(resp)
                }
            }
        )
    }

    private fun handleAuthResp(resp: BaseResp?) {
        if (resp == null) {
            completeWithFailure(IllegalStateException("WeChat auth callback is null"))
            return
        }
        if (resp.type != ConstantsAPI.COMMAND_SENDAUTH) {
            completeWithFailure(IllegalStateException("Unexpected callback type from WeChat"))
            return
        }

        val authResp = resp as? SendAuth.Resp
        if (authResp == null) {
            completeWithFailure(IllegalStateException("Failed to parse WeChat auth response"))
            return
        }

        when (authResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                val code = authResp.code?.trim().orEmpty()
                val state = authResp.state?.trim().orEmpty()
                if (code.isBlank()) {
                    completeWithFailure(IllegalStateException("WeChat auth code is empty"))
                    return
                }
                // The state is read under the lock but compared outside it. If nothing is waiting,
                // expected is null and the failure path runs, but it finds no continuation to
                // resume.
                val expected = synchronized(lock) { pendingState }
                if (expected.isNullOrBlank() || expected != state) {
                    completeWithFailure(IllegalStateException("WeChat auth state mismatch"))
                    return
                }
                completeWithSuccess(
                    AuthResult(
                        code = code,
                        state = state
                    )
                )
            }

            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                completeWithFailure(IllegalStateException("WeChat login authorization denied"))
            }

            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                completeWithFailure(IllegalStateException("User cancelled WeChat login"))
            }

            else -> {
                // Any other error code, including ones not listed here, is put into the message as
                // a number.
                completeWithFailure(IllegalStateException("WeChat login failed: ${authResp.errCode}"))
            }
        }
    }

    private fun completeWithSuccess(result: AuthResult) {
        // The slot is taken and cleared atomically. Whichever completion runs first resumes the
        // caller, and any later one finds null and does nothing. resume is called only after the
        // lock is released.
        val cont = synchronized(lock) {
            val current = pendingContinuation
            pendingContinuation = null
            pendingState = null
            current
        }
        cont?.resume(Result.success(result))
    }

    private fun completeWithFailure(error: Throwable) {
        val cont = synchronized(lock) {
            val current = pendingContinuation
            pendingContinuation = null
            pendingState = null
            current
        }
        cont?.resume(Result.failure(error))
    }

    private fun createApi(context: Context, appId: String): IWXAPI {
        val api = WXAPIFactory.createWXAPI(context, appId, true)
        // Registration errors are swallowed, and the api is returned either way.
        runCatching { api.registerApp(appId) }
        return api
    }

    private fun newState(): String {
        // Produces "wx_", the current epoch millis, an underscore, and the first 8 characters of a
        // random UUID. The handler matches a callback against this value.
        return "wx_${System.currentTimeMillis()}_${UUID.randomUUID().toString().take(8)}"
    }
}
