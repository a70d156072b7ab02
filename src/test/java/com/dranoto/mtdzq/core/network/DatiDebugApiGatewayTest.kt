/*
 * Calls the suspend methods of DatiDebugApiGateway directly inside runBlocking, against a backend
 * restarted before each test, and checks the Gson objects they return. gw is the gateway object
 * itself, so its access token and debug session carry over from call to call within a test.
 * Several tests change that state through loginWechat, setAccessToken or clearDebugSession and
 * rely on later calls seeing the change. failsWith passes only when the block throws an
 * IllegalStateException whose message contains the error code in parentheses. answer looks up the
 * correct answer in the question resource bundled with DatiServer.
 */
package com.dranoto.mtdzq.core.network

import com.dranoto.mtdzq.TestBackend
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import datiserver.DatiServer
import java.time.Clock
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** DatiDebugApiGateway against the backend stand-in, one test per purpose plus the error paths callers rely on. */
class DatiDebugApiGatewayTest {
    /**
     * An object reference, so JUnit does not reset its state between tests.
     */
    private val gw = DatiDebugApiGateway

    @Before
    fun setUp() {
        TestBackend.restart()
    }

    @Test
    fun debugAccountLogsInRegistersAndLogsInAgain(): Unit = runBlocking {
        // On a fresh backend the first call has to register the debug account; its return value is
        // kept to compare with a later login.
        val registered = gw.ensureDebugSession()
        // The debug session does not set the access token that currentAccessToken reports.
        assertNull(gw.currentAccessToken())
        val userId = gw.profileInfo()["user_id"].asInt
        gw.clearDebugSession()
        val loggedIn = gw.ensureDebugSession()
        // After clearDebugSession the next call logs in again, with a different result but the
        // same user_id.
        assertNotEquals(registered, loggedIn)
        assertEquals(userId, gw.profileInfo()["user_id"].asInt)
        // A third call returns the existing session instead of logging in again.
        assertEquals(loggedIn, gw.ensureDebugSession())

        // The debug name taken with another password: login, register and the retry all fail, each reported.
        TestBackend.restart()
        // Registers the debug name directly through service, with a different password, so that
        // the gateway's login, register and retry all fail.
        gw.service.register("dati_debug_user", "another")
        val message = runCatching { gw.ensureDebugSession() }.exceptionOrNull()!!.message!!
        // The message has to name all three steps with their codes: login 1002, register 1001,
        // then retry 1002.
        assertTrue(message, listOf("login(1002/", "register(1001/", "retry(1002/").all { it in message })
    }

    @Test
    fun profileAnswersTheUserOfTheTokenInUse(): Unit = runBlocking {
        // loginWechat stores the returned token as the current one, which the next line checks.
        val wechat = gw.loginWechat(code = "wx-code-1", state = "s1")
        assertEquals(wechat["token"].asString, gw.currentAccessToken())
        val info = gw.profileInfo()
        assertEquals(wechat["user_id"].asInt, info["user_id"].asInt)
        assertEquals(wechat["user_info"].asJsonObject["nickname"].asString, info["nickname"].asString)
        assertEquals("wechat", info["login_type"].asString)
        gw.checkinClaim()
        assertEquals(1, gw.profileStats()["checkin_days"].asInt)

        // A blank token counts as none, so later calls are answered for the debug account: mobile
        // login, zero check-in days.
        gw.setAccessToken(" ")
        assertNull(gw.currentAccessToken())
        assertEquals("mobile", gw.profileInfo()["login_type"].asString)
        assertEquals(0, gw.profileStats()["checkin_days"].asInt)
        // Putting the WeChat token back switches the answers back to that user.
        gw.setAccessToken(wechat["token"].asString)
        assertEquals(wechat["user_id"].asInt, gw.profileInfo()["user_id"].asInt)
    }

    @Test
    fun assetsAndFlowListFollowEarnings(): Unit = runBlocking {
        assertEquals(0, gw.assetOverview()["coin_balance"].asInt)
        val reward = gw.checkinClaim()["reward_coin"].asInt
        // A price of 400.0 pays 0.20 yuan, and 700.0 pays 0.35 yuan below: price ÷ 2000 in both
        // cases.
        gw.claimRewardScene("task_video_redpacket", "show-a", adsourcePrice = 400.0)
        val overview = gw.assetOverview()
        // The video reward adds no coins, so the coin balance is only the check-in reward.
        assertEquals(reward, overview["coin_balance"].asInt)
        assertEquals("0.20", overview["redpacket_balance"].asString)
        val coins = gw.assetFlowList("coin")["items"].asJsonArray
        assertEquals(1, coins.size())
        assertEquals(reward, coins[0].asJsonObject["amount"].asInt)
        val money = gw.assetFlowList("redpacket", page = 1, pageSize = 5)["items"].asJsonArray
        // single() also checks that exactly one red-packet entry exists.
        assertEquals("0.20", money.single().asJsonObject["amount"].asString)
    }

    @Test
    fun quizAnswersStreakAndRevive(): Unit = runBlocking {
        val first = gw.nextQuizQuestion()
        val session = first["session_id"].asString
        // The same session_id goes with every submit, and the next question is drawn in that
        // session.
        val right = gw.submitQuizAnswer(first["question_id"].asInt, answer("quiz", first), session)
        assertTrue(right["is_correct"].asBoolean)
        assertEquals(150, right["coin_gain"].asInt)
        assertEquals(1, right["streak"].asInt)
        // Submitting the same question again pays nothing and is marked as already answered.
        val again = gw.submitQuizAnswer(first["question_id"].asInt, answer("quiz", first), session)
        assertTrue(again["already_answered"].asBoolean)
        assertEquals(0, again["coin_gain"].asInt)

        val second = gw.nextQuizQuestion()
        assertEquals(2, second["current_question_no"].asInt)
        // Picks the first option key that is not the correct answer.
        val wrongKey = second["options"].asJsonArray.map { it.asJsonObject["key"].asString }.first { it != answer("quiz", second) }
        val wrong = gw.submitQuizAnswer(second["question_id"].asInt, wrongKey, session)
        assertFalse(wrong["is_correct"].asBoolean)
        assertEquals(answer("quiz", second), wrong["correct_option"].asString)
        // A wrong answer resets the streak to 0.
        assertEquals(0, gw.quizSessionState(session)["current_streak"].asInt)

        gw.claimRewardScene("quiz_revive", "revive-1")
        // The revive brings the streak back to 1; calling quizSessionState without an argument
        // still finds this session.
        assertEquals(1, gw.quizSessionState()["current_streak"].asInt)
        // Only the first correct answer paid: 150 coins. The repeat, the wrong answer and the
        // revive added none.
        assertEquals(150, gw.assetOverview()["coin_balance"].asInt)
    }

    @Test
    fun idiomRightAnswerAndTimeout(): Unit = runBlocking {
        val round = gw.nextLianciQuestion()
        assertEquals(answer("idiom", round).length, round["answer_length"].asInt)
        // A correct answer given within the time limit (elapsedMs 3000) pays 50.
        val right = gw.submitLianciAnswer(round["question_id"].asInt, round["session_id"].asString, answer("idiom", round), elapsedMs = 3000)
        assertTrue(right["is_correct"].asBoolean)
        assertEquals(50, right["coin_gain"].asInt)

        val next = gw.nextLianciQuestion()
        // With timedOut set, even the right answer counts as a timeout and as wrong, and pays
        // nothing.
        val late = gw.submitLianciAnswer(next["question_id"].asInt, next["session_id"].asString, answer("idiom", next), timedOut = true)
        assertTrue(late["is_timeout"].asBoolean)
        assertFalse(late["is_correct"].asBoolean)
        assertEquals(50, gw.assetOverview()["coin_balance"].asInt)
    }

    @Test
    fun taskClaimedOnlyWhenDoneAndOnce(): Unit = runBlocking {
        // Returns the progress status of task id 2 from a task list.
        fun status(list: JsonObject) = list["items"].asJsonArray.map { it.asJsonObject }
            .first { it["task"].asJsonObject["id"].asInt == 2 }["progress"].asJsonObject["status"].asString
        assertEquals("todo", status(gw.taskList()))
        // Claiming before the task is done fails with 1004.
        failsWith(1004) { gw.taskClaim(2) }
        // Reporting 5 for the daily-correct counter finishes task 2.
        assertEquals("done", gw.taskProgressReport("daily_answer_correct_5", 5)["status"].asString)
        assertEquals(100, gw.taskClaim(2)["reward_coin"].asInt)
        failsWith(1003) { gw.taskClaim(2) } // a fresh idempotency key each time: refused, not replayed
        assertEquals("claimed", status(gw.taskList()))
        assertEquals(100, gw.assetOverview()["coin_balance"].asInt)
    }

    @Test
    fun checkinClaimAndMakeupWithinTheWeek(): Unit = runBlocking {
        // Wednesday 2025-01-08, noon in Shanghai.
        TestBackend.restart(Clock.fixed(Instant.parse("2025-01-08T04:00:00Z"), DatiServer.ZONE))
        // 04:00Z is 12:00 at UTC+8 on Wednesday, so the week starts on Monday 20250106 and has 7
        // items, Monday to Sunday.
        val init = gw.checkinInit()
        assertTrue(init["can_claim_today"].asBoolean)
        assertEquals(20250106, init["week_start"].asInt)
        assertEquals(7, init["items"].asJsonArray.size())
        assertEquals(150, gw.checkinClaim()["reward_coin"].asInt)
        // A second claim on the same day fails with 1003.
        failsWith(1003) { gw.checkinClaim() }
        assertFalse(gw.checkinInit()["can_claim_today"].asBoolean)

        // The make-up for Monday pays 100; signed days are then Monday and Wednesday, and coins
        // are 150 + 100 = 250.
        assertEquals(100, gw.checkinMakeup(20250106)["reward_coin"].asInt)
        assertEquals(2, gw.checkinInit()["signed_days"].asJsonArray.size())
        assertEquals(250, gw.assetOverview()["coin_balance"].asInt)
    }

    @Test
    fun withdrawTierOrderDetailAndBroadcast(): Unit = runBlocking {
        assertEquals(6, gw.withdrawRules()["items"].asJsonArray.size())
        // With an empty balance no tier can be applied for.
        assertFalse(gw.withdrawEligibility()["can_apply"].asBoolean)
        gw.claimRewardScene("task_video_redpacket", "show-w", adsourcePrice = 700.0) // 0.35 yuan
        val eligibility = gw.withdrawEligibility()
        assertTrue(eligibility["can_apply"].asBoolean)
        // 0.35 yuan reaches the 0.30 tier; applying for it leaves 0.35 − 0.30 = 0.05.
        assertEquals("0.30", eligibility["next_tier_amount"].asString)

        val order = gw.withdrawApply("0.30")
        assertEquals("0.05", order["redpacket_balance"].asString)
        // 1.00 is more than the 0.05 left, and the request fails with 1005.
        failsWith(1005) { gw.withdrawApply("1.00") }

        val orderNo = order["order_no"].asString
        assertEquals(orderNo, gw.withdrawOrderList()["items"].asJsonArray.single().asJsonObject["order_no"].asString)
        val detail = gw.withdrawOrderDetail(orderNo)
        assertEquals("0.30", detail["amount"].asString)
        assertEquals("wechat", detail["channel"].asString)
        assertTrue(detail["client_req_id"].asString.startsWith("req_"))
        // Asks for up to 5 lines but finds exactly one, for the one order placed.
        val line = gw.withdrawBroadcast(limit = 5)["items"].asJsonArray.single().asJsonObject
        assertTrue(line["text"].asString.contains("0.30"))
    }

    @Test
    fun rewardClaimIsIssuedByTheCallbackAndReportedByStatus(): Unit = runBlocking {
        // requireIssued makes the call come back only with an issued reward, whose scene, coins
        // and reward_no are checked below.
        val reward = gw.claimRewardScene("quiz_more_reward", "show-r", requireIssued = true)
        assertEquals("issued", reward["status"].asString)
        assertEquals(100, reward["reward_coin"].asInt)
        assertEquals("quiz_more_reward", reward["scene_code_used"].asString)
        assertTrue(reward["reward_no"].asString.isNotBlank())
        // The same showId cannot be claimed again; the balance stays at the single 100.
        failsWith(1003) { gw.claimRewardScene("quiz_more_reward", "show-r") }
        assertEquals(100, gw.assetOverview()["coin_balance"].asInt)
    }

    @Test
    fun surpriseRedpacketFallsBackToMoreAfter1006(): Unit = runBlocking {
        val primary = gw.claimSurpriseRedpacket()
        assertEquals("surprise_redpacket", primary["scene_code_used"].asString)
        // The second call moves to the _more scene, and its round_key is the first reward's
        // reward_no.
        val more = gw.claimSurpriseRedpacket()
        assertEquals("surprise_redpacket_more", more["scene_code_used"].asString)
        assertEquals("issued", more["status"].asString)
        assertEquals(primary["reward_no"].asString, more["round_key"].asString)
        failsWith(1008) { gw.claimSurpriseRedpacket() } // the fallback's own cooldown is not swallowed
    }

    @Test
    fun aboutLinks(): Unit = runBlocking {
        val about = gw.profileAbout()
        assertTrue(about["user_agreement_url"].asString.startsWith("http://"))
        assertTrue(about["privacy_policy_url"].asString.startsWith("http://"))
    }

    @Test
    fun adPersonalizationIsStoredOnTheProfile(): Unit = runBlocking {
        // Personalisation is on by default for a new profile.
        assertTrue(gw.profileInfo()["ad_personalized"].asBoolean)
        assertFalse(gw.profileAdPersonalization(false)["ad_personalized"].asBoolean)
        assertFalse(gw.profileInfo()["ad_personalized"].asBoolean)
        gw.profileAdPersonalization(true)
        assertTrue(gw.profileInfo()["ad_personalized"].asBoolean)
    }

    @Test
    fun feedbackSubmittedAndEmptyRefused(): Unit = runBlocking {
        // Mobile is optional; a positive feedback_id shows that the entry was stored.
        assertTrue(gw.feedbackSubmit("按钮点不动", mobile = "13800000000")["feedback_id"].asInt > 0)
        failsWith(400) { gw.feedbackSubmit("") }
    }

    @Test
    fun adConfigAndEventReport(): Unit = runBlocking {
        val config = gw.adSceneConfig(os = "android", appVersion = "0.1.0", channel = "official", buildType = "debug")
        assertTrue(config["sdk"].asJsonObject["app_id"].asString.isNotBlank())
        assertTrue(config["scenes"].asJsonArray.any { it.asJsonObject["scene_code"].asString == "app_cold_start_splash" })

        // A show event is reported without a token and leaves currentAccessToken null;
        // preferAuthed on the next call does not fail either.
        gw.adEventReport(sceneCode = "quiz_revive", showId = "show-e", eventType = "show")
        assertNull(gw.currentAccessToken())
        gw.adEventReport(sceneCode = "quiz_revive", showId = "show-e", eventType = "close", preferAuthed = true)
        // An empty scene code is refused with 400.
        failsWith(400) { gw.adEventReport(sceneCode = "", showId = "show-e", eventType = "show") }
    }

    /**
     * Finds the entry with the question's id in the list for kind; first() throws if the id is
     * missing.
     */
    private fun answer(kind: String, question: JsonObject): String = QUESTIONS[kind].asJsonArray.map { it.asJsonObject }
        .first { it["id"].asInt == question["question_id"].asInt }["answer"].asString

    /**
     * A block that succeeds leaves error null and fails the assertion. Any other exception type,
     * or a message without the code, fails it too.
     */
    private suspend fun failsWith(code: Int, block: suspend () -> Any?) {
        val error = runCatching { block() }.exceptionOrNull()
        assertTrue("expected code $code, got $error", error is IllegalStateException && "($code)" in error.message.orEmpty())
    }

    /**
     * Loaded once for the class; !! fails at class load if the resource is not on the classpath.
     */
    private companion object {
        /** The stand-in's question data, for the right answers. */
        val QUESTIONS: JsonObject = DatiServer::class.java.getResourceAsStream("/datiserver/questions.json")!!
            .reader().use { JsonParser.parseReader(it).asJsonObject }
    }
}
