/*
 * Declares the backend HTTP API as a Retrofit interface. Each suspend method maps to one endpoint
 * path relative to the base URL and sends its arguments as form fields, query parameters or
 * headers. Every reply comes back as an ApiEnvelope whose data is an untyped Gson JsonObject that
 * callers read by key. Signed-in calls take the full Authorization header value from the caller.
 * Calls that create or claim something also take a caller-supplied X-Idempotency-Key header. Being
 * suspend functions, they throw on network failure or, per Retrofit, on a non-2xx status instead
 * of returning an envelope.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface DatiApiService {
    /**
     * The three auth calls send no Authorization header and post their fields form-encoded.
     */
    @FormUrlEncoded
    @POST("auth/register")
    suspend fun register(
        @Field("username") username: String,
        @Field("password") password: String
    ): ApiEnvelope<JsonObject>

    @FormUrlEncoded
    @POST("auth/login-mobile")
    suspend fun loginMobile(
        @Field("username") username: String,
        @Field("password") password: String
    ): ApiEnvelope<JsonObject>

    /**
     * platform defaults to "android", so callers usually pass only code and state.
     */
    @FormUrlEncoded
    @POST("auth/login-wechat")
    suspend fun loginWechat(
        @Field("code") code: String,
        @Field("state") state: String,
        @Field("platform") platform: String = "android"
    ): ApiEnvelope<JsonObject>

    @GET("profile/info")
    suspend fun profileInfo(@Header("Authorization") authorization: String): ApiEnvelope<JsonObject>

    @GET("profile/stats")
    suspend fun profileStats(@Header("Authorization") authorization: String): ApiEnvelope<JsonObject>

    @GET("asset/overview")
    suspend fun assetOverview(@Header("Authorization") authorization: String): ApiEnvelope<JsonObject>

    /**
     * Paging goes as form fields in a POST body rather than query parameters, and page and
     * page_size are sent as given, with no range check here.
     */
    @FormUrlEncoded
    @POST("asset/flow/list")
    suspend fun assetFlowList(
        @Header("Authorization") authorization: String,
        @Field("asset_type") assetType: String,
        @Field("page") page: Int,
        @Field("page_size") pageSize: Int
    ): ApiEnvelope<JsonObject>

    /**
     * A withdrawal carries both an idempotency key header and a client_req_id field. tier_amount
     * is a String, so its format is whatever the caller builds.
     */
    @FormUrlEncoded
    @POST("withdraw/apply")
    suspend fun withdrawApply(
        @Header("Authorization") authorization: String,
        @Header("X-Idempotency-Key") idempotencyKey: String,
        @Field("tier_amount") tierAmount: String,
        @Field("channel") channel: String,
        @Field("client_req_id") clientReqId: String,
        @Field("account") account: String
    ): ApiEnvelope<JsonObject>

    @GET("withdraw/rules")
    suspend fun withdrawRules(@Header("Authorization") authorization: String): ApiEnvelope<JsonObject>

    @GET("withdraw/eligibility")
    suspend fun withdrawEligibility(@Header("Authorization") authorization: String): ApiEnvelope<JsonObject>

    /**
     * limit is appended to the URL, e.g. limit = 20 gives withdraw/broadcast?limit=20.
     */
    @GET("withdraw/broadcast")
    suspend fun withdrawBroadcast(
        @Header("Authorization") authorization: String,
        @Query("limit") limit: Int
    ): ApiEnvelope<JsonObject>

    @FormUrlEncoded
    @POST("withdraw/order/list")
    suspend fun withdrawOrderList(
        @Header("Authorization") authorization: String,
        @Field("page") page: Int,
        @Field("page_size") pageSize: Int
    ): ApiEnvelope<JsonObject>

    @GET("withdraw/order/detail")
    suspend fun withdrawOrderDetail(
        @Header("Authorization") authorization: String,
        @Query("order_no") orderNo: String
    ): ApiEnvelope<JsonObject>

    @FormUrlEncoded
    @POST("task/claim")
    suspend fun taskClaim(
        @Header("Authorization") authorization: String,
        @Header("X-Idempotency-Key") idempotencyKey: String,
        @Field("task_id") taskId: Int
    ): ApiEnvelope<JsonObject>

    @GET("task/list")
    suspend fun taskList(@Header("Authorization") authorization: String): ApiEnvelope<JsonObject>

    @POST("checkin/claim")
    suspend fun checkinClaim(
        @Header("Authorization") authorization: String,
        @Header("X-Idempotency-Key") idempotencyKey: String
    ): ApiEnvelope<JsonObject>

    /**
     * checkin_date is an Int, so the caller encodes the date as a number.
     */
    @FormUrlEncoded
    @POST("checkin/makeup")
    suspend fun checkinMakeup(
        @Header("Authorization") authorization: String,
        @Header("X-Idempotency-Key") idempotencyKey: String,
        @Field("checkin_date") checkinDate: Int
    ): ApiEnvelope<JsonObject>

    @GET("checkin/init")
    suspend fun checkinInit(@Header("Authorization") authorization: String): ApiEnvelope<JsonObject>

    @FormUrlEncoded
    @POST("task/progress/report")
    suspend fun taskProgressReport(
        @Header("Authorization") authorization: String,
        @Header("X-Idempotency-Key") idempotencyKey: String,
        @Field("task_code") taskCode: String,
        @Field("increment") increment: Int
    ): ApiEnvelope<JsonObject>

    @GET("lianci/next")
    suspend fun nextLianciQuestion(@Header("Authorization") authorization: String): ApiEnvelope<JsonObject>

    /**
     * timed_out and elapsed_ms go out as Int form fields, so any Boolean or Long conversion is
     * left to the caller.
     */
    @FormUrlEncoded
    @POST("lianci/submit")
    suspend fun submitLianciAnswer(
        @Header("Authorization") authorization: String,
        @Field("question_id") questionId: Int,
        @Field("session_id") sessionId: String,
        @Field("selected_text") selectedText: String,
        @Field("timed_out") timedOut: Int,
        @Field("elapsed_ms") elapsedMs: Int
    ): ApiEnvelope<JsonObject>

    @GET("quiz/question/next")
    suspend fun nextQuizQuestion(@Header("Authorization") authorization: String): ApiEnvelope<JsonObject>

    @FormUrlEncoded
    @POST("quiz/answer/submit")
    suspend fun submitQuizAnswer(
        @Header("Authorization") authorization: String,
        @Field("question_id") questionId: Int,
        @Field("selected_option") selectedOption: String,
        @Field("session_id") sessionId: String
    ): ApiEnvelope<JsonObject>

    /**
     * With the default, session_id is still sent with an empty value (session_id=) rather than
     * left out.
     */
    @GET("quiz/session/state")
    suspend fun quizSessionState(
        @Header("Authorization") authorization: String,
        @Query("session_id") sessionId: String = ""
    ): ApiEnvelope<JsonObject>

    /**
     * adsource_price is written through toString, e.g. 1.5 is sent as "1.5".
     */
    @FormUrlEncoded
    @POST("reward/claim")
    suspend fun rewardClaim(
        @Header("Authorization") authorization: String,
        @Header("X-Idempotency-Key") idempotencyKey: String,
        @Field("scene_code") sceneCode: String,
        @Field("show_id") showId: String,
        @Field("round_key") roundKey: String,
        @Field("adsource_price") adsourcePrice: Double
    ): ApiEnvelope<JsonObject>

    /**
     * Unlike reward/claim, this call sends no Authorization or idempotency header, only the show
     * id, the price and an Int for the signature result.
     */
    @FormUrlEncoded
    @POST("reward/callback/taku")
    suspend fun rewardCallbackTaku(
        @Field("show_id") showId: String,
        @Field("adsource_price") adsourcePrice: Double,
        @Field("signature_passed") signaturePassed: Int
    ): ApiEnvelope<JsonObject>

    @GET("reward/status")
    suspend fun rewardStatus(
        @Header("Authorization") authorization: String,
        @Query("reward_no") rewardNo: String
    ): ApiEnvelope<JsonObject>

    /**
     * Scene config is requested without an Authorization header and is keyed only by the four
     * query parameters.
     */
    @GET("ad/scene-config")
    suspend fun adSceneConfig(
        @Query("os") os: String,
        @Query("app_version") appVersion: String,
        @Query("channel") channel: String,
        @Query("build_type") buildType: String
    ): ApiEnvelope<JsonObject>

    /**
     * authorization is nullable only here; Retrofit leaves a null header off, so an event can be
     * sent without a token. payload_json is one pre-serialized JSON string.
     */
    @FormUrlEncoded
    @POST("ad/event/report")
    suspend fun adEventReport(
        @Header("Authorization") authorization: String?,
        @Field("scene_code") sceneCode: String,
        @Field("show_id") showId: String,
        @Field("event_type") eventType: String,
        @Field("event_code") eventCode: String,
        @Field("event_message") eventMessage: String,
        @Field("placement_id") placementId: String,
        @Field("payload_json") payloadJson: String
    ): ApiEnvelope<JsonObject>

    @GET("profile/about")
    suspend fun profileAbout(@Header("Authorization") authorization: String): ApiEnvelope<JsonObject>

    /**
     * enabled is sent as an Int form field, not a Boolean.
     */
    @FormUrlEncoded
    @POST("profile/ad-personalization")
    suspend fun profileAdPersonalization(
        @Header("Authorization") authorization: String,
        @Field("enabled") enabled: Int
    ): ApiEnvelope<JsonObject>

    @FormUrlEncoded
    @POST("feedback/submit")
    suspend fun feedbackSubmit(
        @Header("Authorization") authorization: String,
        @Field("problem") problem: String,
        @Field("mobile") mobile: String
    ): ApiEnvelope<JsonObject>
}
