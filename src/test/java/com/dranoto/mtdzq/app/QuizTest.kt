/*
 * Exercises QuizActivity against a restarted backend with privacy consent accepted, picking right
 * or wrong options from the quiz answer keys in the questions.json test resource. answer looks up
 * the key letter for the shown question and clicks that option, or the next one round-robin for a
 * wrong answer. popup waits for a tagged dialog's view, and loaded needs no fragments and option A
 * enabled. answerViaGateway moves the server's quiz state forward before the activity opens, so a
 * test can start with a streak or close to the daily coin cap. Two tests use server.holdingAnswers
 * to tap close while a claim is still unanswered.
 */
package com.dranoto.mtdzq.app

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dranoto.mtdzq.TestBackend
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import com.dranoto.mtdzq.holdingAnswers
import com.dranoto.mtdzq.idle
import com.dranoto.mtdzq.waitUntil
import com.google.gson.JsonParser
import datiserver.DatiServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuizTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Kept for holdingAnswers in the revive and close tests.
     */
    private lateinit var server: DatiServer

    @Before
    fun setUp() {
        server = TestBackend.restart()
        AdConsentManager.setPrivacyAccepted(app, true)
    }

    @Test
    fun correctAndWrongAnswersShowTheirPopups() {
        val quiz = open()
        // A fresh backend numbers the first question 1.
        assertEquals("第1题", quiz.text(R.id.tvQuizNo))
        quiz.answer(correct = true)
        val correct = quiz.popup("QuizCorrectPopupDialogFragment")
        // A correct answer pays 150 here, and the streak becomes 1.
        assertEquals("+150", correct.text(R.id.tvQuizCorrectGainAmount))
        assertEquals("×1", quiz.text(R.id.tvQuizStreakValue))
        // The more-reward button plays a quiz_more_reward video, claims its coins and moves on.
        correct.requireView().findViewById<View>(R.id.btnQuizCorrectAction).performClick()
        // Waiting for question 2 and loaded covers both the claim and the move to the next
        // question.
        waitUntil { quiz.text(R.id.tvQuizNo) == "第2题" && quiz.loaded() }
        assertEquals("领取成功 +100金币", ShadowToast.getTextOfLatestToast())
        // 150 from the answer plus 100 from the video claim gives 250.
        assertEquals("250", quiz.text(R.id.tvQuizCoinAmount))

        quiz.answer(correct = false)
        val wrong = quiz.popup("QuizWrongPopupDialogFragment")
        // After a streak of only 1 the wrong popup hides its action button; the revive test sees
        // the button after a streak of 4.
        assertEquals(View.GONE, wrong.requireView().findViewById<View>(R.id.btnQuizWrongAction).visibility)
        // A wrong answer resets the shown streak to 0.
        assertEquals("×0", quiz.text(R.id.tvQuizStreakValue))
        // The fail banner container becomes visible only later, so the test waits for it.
        waitUntil { wrong.requireView().findViewById<View>(R.id.layoutQuizFailBannerContainer).visibility == View.VISIBLE }
        wrong.requireView().findViewById<View>(R.id.imgQuizWrongClose).performClick()
        // Closing the wrong popup advances to question 3.
        waitUntil { quiz.text(R.id.tvQuizNo) == "第3题" && quiz.loaded() }

        quiz.findViewById<View>(R.id.btnQuizRule).performClick()
        quiz.popup("OverallRulesPopupDialogFragment")
        quiz.findViewById<View>(R.id.layoutQuizBalance).performClick()
        assertEquals(WithdrawCenterActivity::class.java.name, shadowOf(quiz).nextStartedActivity.component!!.className)
    }

    @Test
    fun reviveAfterStreakOverThreeRestoresTheStreak() {
        // Four correct answers through the gateway give the server a streak of 4 before the screen
        // opens.
        answerViaGateway(4)
        val quiz = open()
        assertEquals("×4", quiz.text(R.id.tvQuizStreakValue))
        quiz.answer(correct = false)
        val wrong = quiz.popup("QuizWrongPopupDialogFragment")
        // A tap on close while the revive is being claimed does not give it up.
        server.holdingAnswers {
            // Revive is tapped and the looper drained while answers are held, so the close tap
            // lands while the revive claim is still unanswered.
            wrong.requireView().findViewById<View>(R.id.btnQuizWrongAction).performClick()
            idle()
            wrong.requireView().findViewById<View>(R.id.imgQuizWrongClose).performClick()
        }
        // Once the held answers are released, the popup goes away and the next question loads.
        waitUntil { quiz.supportFragmentManager.findFragmentByTag("QuizWrongPopupDialogFragment") == null && quiz.loaded() }
        assertEquals("复活成功", ShadowToast.getTextOfLatestToast())
        assertEquals("×4", quiz.text(R.id.tvQuizStreakValue))
        // The server's streak is also back at 4, not only the label.
        assertEquals(4, runBlocking { DatiDebugApiGateway.quizSessionState() }.get("current_streak").asInt)
    }

    @Test
    fun closingTheCorrectPopupWhileItsRewardIsClaimedShowsNoFailure() {
        val quiz = open()
        quiz.answer(correct = true)
        val correct = quiz.popup("QuizCorrectPopupDialogFragment")
        runBlocking { AdConfigRepository.ensureLoaded(quiz) }
        server.holdingAnswers {
            correct.requireView().findViewById<View>(R.id.btnQuizCorrectAction).performClick()
            idle()
            correct.requireView().findViewById<View>(R.id.imgQuizCorrectClose).performClick()
            // Both taps land while the more-reward claim is still unanswered.
            idle()
        }
        waitUntil { quiz.text(R.id.tvQuizNo) == "第2题" && quiz.loaded() }
        // A null latest toast means no toast at all was shown in this test, neither a success
        // toast nor a failure toast.
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun coinLimitNoticeShowsOncePerDay() {
        // 23 answers of 150 coins leave 50 below the daily base cap of 3500.
        answerViaGateway(23)
        val quiz = open()
        // With 3450 already earned, this 150-coin answer crosses the 3500 cap, so the coin-limit
        // popup follows the correct popup.
        quiz.answer(correct = true)
        quiz.popup("QuizCorrectPopupDialogFragment").requireView().findViewById<View>(R.id.imgQuizCorrectClose).performClick()
        // The coin-limit popup appears only after the correct popup closes.
        quiz.popup("CoinLimitPopupDialogFragment").requireView().findViewById<View>(R.id.imgCoinLimitClose).performClick()
        waitUntil { quiz.loaded() }

        quiz.answer(correct = true)
        val capped = quiz.popup("QuizCorrectPopupDialogFragment")
        // At the cap a correct answer gains 0.
        assertEquals("+0", capped.text(R.id.tvQuizCorrectGainAmount))
        capped.requireView().findViewById<View>(R.id.imgQuizCorrectClose).performClick()
        waitUntil { quiz.loaded() }
        // The notice is not shown a second time on the same day.
        assertNull(quiz.supportFragmentManager.findFragmentByTag("CoinLimitPopupDialogFragment"))
    }

    private fun open(): QuizActivity =
        Robolectric.buildActivity(QuizActivity::class.java, Intent(app, QuizActivity::class.java)).setup().get()
            .also { quiz -> waitUntil { quiz.loaded() } }

    private fun QuizActivity.loaded() =
        supportFragmentManager.fragments.isEmpty() && findViewById<View>(R.id.tvQuizOptionA).isEnabled

    private fun QuizActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun DialogFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun QuizActivity.answer(correct: Boolean) {
        // The key's first character is a letter, and subtracting 'A' gives its index; for example,
        // "B" gives 1.
        val key = ANSWERS.getValue(text(R.id.tvQuizQuestion))[0] - 'A'
        // A wrong pick takes (key + 1) % 3, so key 2 (C) clicks index 0 (A); with three options it
        // never equals the key.
        findViewById<View>(OPTIONS[if (correct) key else (key + 1) % 3]).performClick()
    }

    private fun QuizActivity.popup(tag: String): DialogFragment {
        waitUntil { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    /** Setup through the app's own gateway: answers the next questions correctly. */
    private fun answerViaGateway(times: Int) = runBlocking {
        repeat(times) {
            // Each call takes the next question. getValue throws if the question text is not in
            // ANSWERS.
            val q = DatiDebugApiGateway.nextQuizQuestion()
            DatiDebugApiGateway.submitQuizAnswer(
                q.get("question_id").asInt, ANSWERS.getValue(q.get("question").asString), q.get("session_id").asString,
            )
        }
    }

    private companion object {
        /**
         * Option views in A, B, C order, so an index computed from the answer letter selects the
         * matching view.
         */
        val OPTIONS = listOf(R.id.tvQuizOptionA, R.id.tvQuizOptionB, R.id.tvQuizOptionC)

        /** The stand-in's questions and their answer keys. */
        val ANSWERS: Map<String, String> = QuizTest::class.java.getResourceAsStream("/datiserver/questions.json")!!
            .reader().use { JsonParser.parseReader(it) }.asJsonObject.getAsJsonArray("quiz")
            .associate { it.asJsonObject.get("question").asString to it.asJsonObject.get("answer").asString }
    }
}
