/*
 * Wraps a Retrofit-style API service into debug calls that each return the JSON `data` payload of
 * an `ApiEnvelope`, treating codes 0 and 202 as success and throwing `IllegalStateException` for
 * any other code. Most calls go through `authed`, which gets a bearer token from `ensureToken`.
 * That token is a manually set override if one exists, otherwise a cached debug-account token
 * obtained by login, then register, then login again under a mutex. The reward flow chains a
 * claim, a callback and a status poll, and merges their payloads into one result object.
 */
package com.dranoto.mtdzq.core.network

import com.dranoto.mtdzq.app.BuildConfig
import com.google.gson.JsonObject
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object DatiDebugApiGateway {
    /**
     * Only the override is reported here; a token cached by the debug login in `ensureToken` is
     * never returned.
     */
    fun currentAccessToken(): String? = accessTokenOverride?.takeIf { it.isNotBlank() }

    suspend fun loginWechat(code: String, state: String, platform: String = "android"): JsonObject {
        val response = service.loginWechat(code = code, state = state, platform = platform)
        // A 202 response is accepted, but `extractToken` only reads tokens from code 0, so a 202
        // login returns its data without changing the stored override.
        if (response.code != 0 && response.code != 202) {
            throw IllegalStateException("api failed(${response.code}): ${response.message}")
        }
        extractToken(response)?.let(::setAccessToken)
        return response.data ?: JsonObject()
    }

    /**
     * Each wrapper below hands a call to `authed`, which supplies the "Bearer ..." header string,
     * checks the code and turns a null payload into an empty object.
     */
    suspend fun assetOverview(): JsonObject = authed { token -> assetOverview(token) }

    suspend fun assetFlowList(assetType: String, page: Int = 1, pageSize: Int = 20): JsonObject = authed { token ->
        assetFlowList(token, assetType, page, pageSize)
    }

    suspend fun taskList(): JsonObject = authed(TaskListCall())

    suspend fun checkinInit(): JsonObject = authed { token -> checkinInit(token) }

    suspend fun checkinClaim(): JsonObject = authed { token -> checkinClaim(token) }

    suspend fun checkinMakeup(checkinDate: Int): JsonObject = authed { token -> checkinMakeup(token, checkinDate) }

    suspend fun withdrawEligibility(): JsonObject = authed(WithdrawEligibilityCall())

    suspend fun withdrawRules(): JsonObject = authed(WithdrawRulesCall())

    suspend fun withdrawBroadcast(limit: Int = 20): JsonObject = authed(WithdrawBroadcastCall(limit))

    suspend fun withdrawApply(
        tierAmount: String,
        channel: String = "wechat",
        account: String = "debug_wechat",
    ): JsonObject = authed(WithdrawApplyCall(tierAmount, channel, account))

    suspend fun withdrawOrderList(page: Int = 1, pageSize: Int = 20): JsonObject = authed(WithdrawOrderListCall(page, pageSize))

    suspend fun withdrawOrderDetail(orderNo: String): JsonObject = authed(WithdrawOrderDetailCall(orderNo))

    suspend fun profileInfo(): JsonObject = authed(ProfileInfoCall())

    suspend fun profileStats(): JsonObject = authed(ProfileStatsCall())

    suspend fun profileAbout(): JsonObject = authed { token -> profileAbout(token) }

    suspend fun profileAdPersonalization(enabled: Boolean): JsonObject = authed(ProfileAdPersonalizationCall(enabled))

    suspend fun feedbackSubmit(problem: String, mobile: String = ""): JsonObject = authed { token ->
        feedbackSubmit(token, problem, mobile)
    }

    suspend fun nextQuizQuestion(): JsonObject = authed { token -> nextQuizQuestion(token) }

    suspend fun submitQuizAnswer(
        questionId: Int,
        selectedOption: String,
        sessionId: String,
    ): JsonObject = authed(SubmitQuizAnswerCall(questionId, selectedOption, sessionId))

    suspend fun quizSessionState(sessionId: String = ""): JsonObject = authed(QuizSessionStateCall(sessionId))

    suspend fun nextLianciQuestion(): JsonObject = authed { token -> nextLianciQuestion(token) }

    suspend fun submitLianciAnswer(
        questionId: Int,
        sessionId: String,
        selectedText: String,
        timedOut: Boolean = false,
        elapsedMs: Int = 0,
    ): JsonObject = authed(SubmitLianciAnswerCall(questionId, sessionId, selectedText, timedOut, elapsedMs))

    suspend fun taskProgressReport(taskCode: String, increment: Int): JsonObject = authed(TaskProgressReportCall(taskCode, increment))

    suspend fun taskClaim(taskId: Int): JsonObject = authed(TaskClaimCall(taskId))

    suspend fun adSceneConfig(
        os: String,
        appVersion: String,
        channel: String,
        buildType: String,
    ): JsonObject {
        // No token is sent here, so this call neither triggers nor needs the debug login.
        val response = service.adSceneConfig(
            os = os,
            appVersion = appVersion,
            channel = channel,
            buildType = buildType,
        )
        if (response.code != 0 && response.code != 202) {
            throw IllegalStateException("api failed(${response.code}): ${response.message}")
        }
        return response.data ?: JsonObject()
    }

    suspend fun adEventReport(
        sceneCode: String,
        showId: String,
        eventType: String,
        eventCode: String = "",
        eventMessage: String = "",
        placementId: String = "",
        payloadJson: String = "{}",
        preferAuthed: Boolean = false,
    ) {
        // With `preferAuthed`, a failed token lookup is swallowed and the event is still sent with
        // a null authorization header.
        val tokenHeader = if (preferAuthed) {
            runCatching { "Bearer ${ensureToken()}" }.getOrNull()
        } else {
            null
        }
        val response = service.adEventReport(
            authorization = tokenHeader,
            sceneCode = sceneCode,
            showId = showId,
            eventType = eventType,
            eventCode = eventCode,
            eventMessage = eventMessage,
            placementId = placementId,
            payloadJson = payloadJson,
        )
        // Nothing is returned; callers learn of failure only through the thrown exception.
        if (response.code != 0 && response.code != 202) {
            throw IllegalStateException("api failed(${response.code}): ${response.message}")
        }
    }

    suspend fun claimRewardScene(
        sceneCode: String,
        showId: String,
        adsourcePrice: Double = 360.0,
        requireIssued: Boolean = false,
        roundKey: String? = null,
    ): JsonObject {
        // The token is resolved before anything is sent, so an auth failure aborts the claim with
        // no request made.
        val tokenHeader = "Bearer ${ensureToken()}"
        // A non-blank `roundKey` wins after trimming. Otherwise scene "QUIZ_REVIVE" with showId
        // "s1" gives "quiz_revive:s1", and any other scene gives "".
        val key = roundKey?.trim()?.takeIf { it.isNotBlank() }
            ?: if (sceneCode.equals("quiz_revive", ignoreCase = true)) "quiz_revive:$showId" else ""
        val claimResponse = service.rewardClaim(
            authorization = tokenHeader,
            idempotencyKey = newIdempotencyKey("reward-claim-$sceneCode"),
            sceneCode = sceneCode,
            showId = showId,
            roundKey = key,
            adsourcePrice = adsourcePrice,
        )
        if (claimResponse.code != 0 && claimResponse.code != 202) {
            throw IllegalStateException("api failed(${claimResponse.code}): ${claimResponse.message}")
        }
        val claimData = claimResponse.data ?: JsonObject()
        // A separate result object lets status fields be layered on top of the claim fields later
        // without altering `claimData`; `scene_code_used` records which scene was actually
        // claimed.
        val merged = JsonObject()
        mergeJsonObject(merged, claimData)
        merged.addProperty("scene_code_used", sceneCode)

        // The callback is sent without an authorization header, and its payload is not merged into
        // the result.
        val callbackResponse = service.rewardCallbackTaku(
            showId = showId,
            adsourcePrice = adsourcePrice,
            signaturePassed = 1,
        )
        if (callbackResponse.code != 0 && callbackResponse.code != 202) {
            throw IllegalStateException("reward callback failed(${callbackResponse.code}): ${callbackResponse.message}")
        }

        // If the claim carries no usable `reward_no`, the method returns right after the callback
        // without polling.
        val rewardNo = claimData.get("reward_no")
            ?.takeIf { !it.isJsonNull }
            ?.asString
            ?.takeIf { it.isNotBlank() }
            ?: return merged

        // Poll the reward status until it is issued or failed, up to 20 times.
        var lastStatus: JsonObject? = null
        // There are 20 attempts with a 500 ms pause after each of the first 19, so polling waits
        // at most about 9.5 s plus request time.
        repeat(20) { index ->
            val statusData = authed { token -> claimRewardSceneStatus(token, rewardNo) }
            lastStatus = statusData
            // Status matching ignores case and surrounding spaces, so " Issued " counts as issued,
            // and a missing or null status becomes "" and keeps polling.
            val status = statusData.get("status")
                ?.takeIf { !it.isJsonNull }
                ?.asString
                ?.trim()
                ?.lowercase(Locale.ROOT)
                .orEmpty()
            if (status == "issued") {
                mergeJsonObject(merged, statusData)
                return merged
            }
            if (status == "failed") {
                throw IllegalStateException("reward issue failed")
            }
            if (index < 19) {
                delay(500)
            }
        }

        // On timeout the last status payload is still merged, and the result is returned unless
        // `requireIssued` demands an exception.
        lastStatus?.let { mergeJsonObject(merged, it) }
        if (requireIssued) {
            throw IllegalStateException("reward issue timeout")
        }
        return merged
    }

    suspend fun claimSurpriseRedpacket(
        sceneCode: String = "surprise_redpacket",
        adsourcePrice: Double = 360.0,
    ): JsonObject {
        // Each attempt gets its own show id with the scene code as prefix.
        val showId = newShowId(sceneCode)
        return try {
            claimRewardScene(
                sceneCode = sceneCode,
                showId = showId,
                adsourcePrice = adsourcePrice,
            )
        } catch (error: Throwable) {
            val message = error.message.orEmpty()
            // The fallback applies only to the default scene and only when the error text contains
            // "(1006)". That text can come from the claim, the callback or a status poll, since
            // all of them put the code in parentheses.
            val shouldFallback = message.contains("(1006)", ignoreCase = true) && sceneCode == "surprise_redpacket"
            if (!shouldFallback) {
                throw error
            }
            // The retry uses another scene code and a new show id, and any failure from it
            // propagates.
            claimRewardScene(
                sceneCode = "surprise_redpacket_more",
                showId = newShowId("surprise_redpacket_more"),
                adsourcePrice = adsourcePrice,
            )
        }
    }

    fun setAccessToken(token: String?) {
        // Trimming and the blank check mean that passing "  " or null clears the override, after
        // which `ensureToken` falls back to the cached debug token.
        accessTokenOverride = token?.trim()?.takeIf { it.isNotBlank() }
    }

    suspend fun ensureDebugSession(): String = ensureToken()

    /**
     * Clearing under the lock makes it wait for any login in progress, so a token that login just
     * stored is cleared too rather than surviving.
     */
    suspend fun clearDebugSession() {
        tokenLock.withLock {
            debugToken = null
            accessTokenOverride = null
        }
    }

    private const val BASE_URL = "http://dati.example/dati/api/index.php/"
    // The base URL can be pointed elsewhere (such as a local backend) with -Ddati.base.url=...
    private val baseUrl: String get() = System.getProperty("dati.base.url") ?: BASE_URL
    private const val DEBUG_USERNAME = "dati_debug_user"
    private const val DEBUG_PASSWORD = "YOUR_DEBUG_PASSWORD"

    /**
     * Volatile because `currentAccessToken` and `setAccessToken` access the tokens without taking
     * `tokenLock`.
     */
    @Volatile
    private var debugToken: String? = null

    @Volatile
    private var accessTokenOverride: String? = null

    private val tokenLock = Mutex()

    /**
     * The client is built once, on first use, with `BuildConfig.DEBUG` passed to the factory.
     */
    internal val service: DatiApiService by lazy {
        NetworkClientFactory.create(baseUrl, BuildConfig.DEBUG).create(DatiApiService::class.java)
    }

    private suspend fun authed(
        block: suspend (String) -> ApiEnvelope<JsonObject>,
    ): JsonObject {
        val token = "Bearer ${ensureToken()}"
        val response = block(token)
        // This code check is repeated in every non-`authed` call in this object, so changing what
        // counts as success means editing each copy.
        if (response.code != 0 && response.code != 202) {
            throw IllegalStateException("api failed(${response.code}): ${response.message}")
        }
        return response.data ?: JsonObject()
    }

    // Uses the override or cached token; otherwise logs in, registers, and logs in again with the debug account.
    private suspend fun ensureToken(): String {
        // `Mutex` is not reentrant, so nothing inside this block may call `ensureToken` again; the
        // lock also keeps concurrent callers from logging in more than once.
        tokenLock.withLock {
            accessTokenOverride?.takeIf { it.isNotBlank() }?.let { return it }
            debugToken?.takeIf { it.isNotBlank() }?.let { return it }

            val login = service.loginMobile(
                username = DEBUG_USERNAME,
                password = DEBUG_PASSWORD,
            )
            // `extractToken` needs code 0 and a non-blank token, so a failed login falls through
            // to register, and a register without a token falls through to a second login.
            extractToken(login)?.let {
                debugToken = it
                return it
            }

            val register = service.register(
                username = DEBUG_USERNAME,
                password = DEBUG_PASSWORD,
            )
            extractToken(register)?.let {
                debugToken = it
                return it
            }

            val retry = service.loginMobile(
                username = DEBUG_USERNAME,
                password = DEBUG_PASSWORD,
            )
            extractToken(retry)?.let {
                debugToken = it
                return it
            }

            // The message carries all three codes and messages so that each step's reason is
            // visible.
            throw IllegalStateException(
                "debug auth failed: login(${login.code}/${login.message}), " +
                    "register(${register.code}/${register.message}), " +
                    "retry(${retry.code}/${retry.message})",
            )
        }
    }

    private fun extractToken(response: ApiEnvelope<JsonObject>): String? {
        // A 202 envelope yields no token here even though the callers accept 202 as success.
        if (response.code != 0) return null
        val data = response.data ?: return null
        if (!data.has("token") || data.get("token").isJsonNull) return null
        return data.get("token").asString?.takeIf { it.isNotBlank() }
    }

    internal fun newIdempotencyKey(prefix: String): String {
        // For example, prefix "reward-claim-quiz" gives "reward-claim-quiz-<epoch millis>-<first 8
        // characters of a random UUID>".
        return "$prefix-${System.currentTimeMillis()}-${UUID.randomUUID().toString().take(8)}"
    }

    private fun newShowId(prefix: String): String {
        return "$prefix-${System.currentTimeMillis()}-${UUID.randomUUID().toString().take(8)}"
    }

    /**
     * The merge is shallow: a key present in both objects takes the value from `source`, replacing
     * the earlier one.
     */
    private fun mergeJsonObject(target: JsonObject, source: JsonObject) {
        source.entrySet().forEach { (key, value) ->
            target.add(key, value)
        }
    }
}
