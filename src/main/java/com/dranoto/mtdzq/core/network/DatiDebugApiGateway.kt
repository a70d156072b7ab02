package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object DatiDebugApiGateway {
    fun currentAccessToken(): String? = accessTokenOverride?.takeIf { it.isNotBlank() }

    suspend fun loginWechat(code: String, state: String, platform: String = "android"): JsonObject {
        val response = service.loginWechat(code = code, state = state, platform = platform)
        if (response.code != 0 && response.code != 202) {
            throw IllegalStateException("api failed(${response.code}): ${response.message}")
        }
        extractToken(response)?.let(::setAccessToken)
        return response.data ?: JsonObject()
    }

    suspend fun assetOverview(): JsonObject = authed { token ->
        service.assetOverview(authToken = token)
    }

    suspend fun assetFlowList(assetType: String, page: Int = 1, pageSize: Int = 20): JsonObject = authed { token ->
        service.assetFlowList(
            authToken = token,
            assetType = assetType,
            page = page,
            pageSize = pageSize,
        )
    }

    suspend fun taskList(): JsonObject = authed { token ->
        service.taskList(authToken = token)
    }

    suspend fun checkinInit(): JsonObject = authed { token ->
        service.checkinInit(authToken = token)
    }

    suspend fun checkinClaim(): JsonObject = authed { token ->
        service.checkinClaim(authToken = token)
    }

    suspend fun checkinMakeup(checkinDate: Int): JsonObject = authed { token ->
        service.checkinMakeup(authToken = token, checkinDate = checkinDate)
    }

    suspend fun withdrawEligibility(): JsonObject = authed { token ->
        service.withdrawEligibility(authToken = token)
    }

    suspend fun withdrawRules(): JsonObject = authed { token ->
        service.withdrawRules(authToken = token)
    }

    suspend fun withdrawBroadcast(limit: Int = 20): JsonObject = authed { token ->
        service.withdrawBroadcast(authToken = token, limit = limit)
    }

    suspend fun withdrawApply(
        tierAmount: String,
        channel: String = "wechat",
        account: String = "debug_wechat",
    ): JsonObject = authed { token ->
        service.withdrawApply(
            authToken = token,
            idempotencyKey = newIdempotencyKey("withdraw-apply"),
            tierAmount = tierAmount,
            channel = channel,
            account = account,
        )
    }

    suspend fun withdrawOrderList(page: Int = 1, pageSize: Int = 20): JsonObject = authed { token ->
        service.withdrawOrderList(authToken = token, page = page, pageSize = pageSize)
    }

    suspend fun withdrawOrderDetail(orderNo: String): JsonObject = authed { token ->
        service.withdrawOrderDetail(authToken = token, orderNo = orderNo)
    }

    suspend fun profileInfo(): JsonObject = authed { token ->
        service.profileInfo(authToken = token)
    }

    suspend fun profileStats(): JsonObject = authed { token ->
        service.profileStats(authToken = token)
    }

    suspend fun profileAbout(): JsonObject = authed { token ->
        service.profileAbout(authToken = token)
    }

    suspend fun profileAdPersonalization(enabled: Boolean): JsonObject = authed { token ->
        service.profileAdPersonalization(authToken = token, enabled = if (enabled) 1 else 0)
    }

    suspend fun feedbackSubmit(problem: String, mobile: String = ""): JsonObject = authed { token ->
        service.feedbackSubmit(
            authToken = token,
            problem = problem,
            mobile = mobile,
        )
    }

    suspend fun nextQuizQuestion(): JsonObject = authed { token ->
        service.nextQuizQuestion(authToken = token)
    }

    suspend fun submitQuizAnswer(
        questionId: Int,
        selectedOption: String,
        sessionId: String,
    ): JsonObject = authed { token ->
        service.submitQuizAnswer(
            authToken = token,
            questionId = questionId,
            selectedOption = selectedOption,
            sessionId = sessionId,
        )
    }

    suspend fun quizSessionState(sessionId: String = ""): JsonObject = authed { token ->
        service.quizSessionState(authToken = token, sessionId = sessionId)
    }

    suspend fun nextLianciQuestion(): JsonObject = authed { token ->
        service.nextLianciQuestion(authToken = token)
    }

    suspend fun submitLianciAnswer(
        questionId: Int,
        sessionId: String,
        selectedText: String,
        timedOut: Boolean = false,
        elapsedMs: Int = 0,
    ): JsonObject = authed { token ->
        service.submitLianciAnswer(
            authToken = token,
            questionId = questionId,
            sessionId = sessionId,
            selectedText = selectedText,
            timedOut = timedOut,
            elapsedMs = elapsedMs,
        )
    }

    suspend fun taskProgressReport(taskCode: String, increment: Int): JsonObject = authed { token ->
        service.taskReportProgress(
            authToken = token,
            taskCode = taskCode,
            increment = increment,
        )
    }

    suspend fun taskClaim(taskId: Int): JsonObject = authed { token ->
        service.taskClaim(
            authToken = token,
            taskId = taskId,
        )
    }

    suspend fun adSceneConfig(
        os: String,
        appVersion: String,
        channel: String,
        buildType: String,
    ): JsonObject {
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
        val tokenHeader = if (preferAuthed) {
            runCatching { "Bearer ${ensureToken()}" }.getOrNull()
        } else {
            null
        }
        val response = service.adEventReport(
            authToken = tokenHeader,
            sceneCode = sceneCode,
            showId = showId,
            eventType = eventType,
            eventCode = eventCode,
            eventMessage = eventMessage,
            placementId = placementId,
            payloadJson = payloadJson,
        )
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
        val tokenHeader = "Bearer ${ensureToken()}"
        val key = roundKey?.trim()?.takeIf { it.isNotBlank() }
            ?: if (sceneCode.equals("quiz_revive", ignoreCase = true)) "quiz_revive:$showId" else ""
        val claimResponse = service.rewardClaim(
            authToken = tokenHeader,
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
        val merged = JsonObject()
        mergeJsonObject(merged, claimData)
        merged.addProperty("scene_code_used", sceneCode)

        val callbackResponse = service.rewardCallbackTaku(
            transId = showId,
            paidUsd = adsourcePrice,
            callbackCount = 1,
        )
        if (callbackResponse.code != 0 && callbackResponse.code != 202) {
            throw IllegalStateException("reward callback failed(${callbackResponse.code}): ${callbackResponse.message}")
        }

        val rewardNo = claimData.get("reward_no")
            ?.takeIf { !it.isJsonNull }
            ?.asString
            ?.takeIf { it.isNotBlank() }
            ?: return merged

        // Poll the reward status until it is issued or failed, up to 20 times.
        var lastStatus: JsonObject? = null
        repeat(20) { index ->
            val statusData = authed { token -> service.claimRewardSceneStatus(token, rewardNo) }
            lastStatus = statusData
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
        val showId = newShowId(sceneCode)
        return try {
            claimRewardScene(
                sceneCode = sceneCode,
                showId = showId,
                adsourcePrice = adsourcePrice,
            )
        } catch (error: Throwable) {
            val message = error.message.orEmpty()
            val shouldFallback = message.contains("(1006)", ignoreCase = true) && sceneCode == "surprise_redpacket"
            if (!shouldFallback) {
                throw error
            }
            claimRewardScene(
                sceneCode = "surprise_redpacket_more",
                showId = newShowId("surprise_redpacket_more"),
                adsourcePrice = adsourcePrice,
            )
        }
    }

    fun setAccessToken(token: String?) {
        accessTokenOverride = token?.trim()?.takeIf { it.isNotBlank() }
    }

    suspend fun ensureDebugSession(): String = ensureToken()

    suspend fun clearDebugSession() {
        tokenLock.withLock {
            debugToken = null
            accessTokenOverride = null
        }
    }

    private const val BASE_URL = "http://dati.example/dati/api/index.php/"
    private const val DEBUG_USERNAME = "dati_debug_user"
    private const val DEBUG_PASSWORD = "YOUR_DEBUG_PASSWORD"

    @Volatile
    private var debugToken: String? = null

    @Volatile
    private var accessTokenOverride: String? = null

    private val tokenLock = Mutex()

    private val service: DatiApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DatiApiService::class.java)
    }

    private suspend fun authed(
        block: suspend (String) -> ApiEnvelope<JsonObject>,
    ): JsonObject {
        val token = "Bearer ${ensureToken()}"
        val response = block(token)
        if (response.code != 0 && response.code != 202) {
            throw IllegalStateException("api failed(${response.code}): ${response.message}")
        }
        return response.data ?: JsonObject()
    }

    // Uses the override or cached token; otherwise logs in, registers, and logs in again with the debug account.
    private suspend fun ensureToken(): String {
        tokenLock.withLock {
            accessTokenOverride?.takeIf { it.isNotBlank() }?.let { return it }
            debugToken?.takeIf { it.isNotBlank() }?.let { return it }

            val login = service.loginMobile(
                mobile = DEBUG_USERNAME,
                password = DEBUG_PASSWORD,
            )
            extractToken(login)?.let {
                debugToken = it
                return it
            }

            val register = service.register(
                mobile = DEBUG_USERNAME,
                password = DEBUG_PASSWORD,
            )
            extractToken(register)?.let {
                debugToken = it
                return it
            }

            val retry = service.loginMobile(
                mobile = DEBUG_USERNAME,
                password = DEBUG_PASSWORD,
            )
            extractToken(retry)?.let {
                debugToken = it
                return it
            }

            throw IllegalStateException(
                "debug auth failed: login(${login.code}/${login.message}), " +
                    "register(${register.code}/${register.message}), " +
                    "retry(${retry.code}/${retry.message})",
            )
        }
    }

    private fun extractToken(response: ApiEnvelope<JsonObject>): String? {
        if (response.code != 0) return null
        val data = response.data ?: return null
        if (!data.has("token") || data.get("token").isJsonNull) return null
        return data.get("token").asString?.takeIf { it.isNotBlank() }
    }

    private fun newIdempotencyKey(prefix: String): String {
        return "$prefix-${System.currentTimeMillis()}-${UUID.randomUUID().toString().take(8)}"
    }

    private fun newShowId(prefix: String): String {
        return "$prefix-${System.currentTimeMillis()}-${UUID.randomUUID().toString().take(8)}"
    }

    private fun mergeJsonObject(target: JsonObject, source: JsonObject) {
        source.entrySet().forEach { (key, value) ->
            target.add(key, value)
        }
    }
}
