/*
 * Tests WithdrawCenterActivity against a backend that is restarted with a MovableClock, so a test
 * can move server time and the app's main looper forward together through pass. Setup funds the
 * red-packet balance through DatiDebugApiGateway calls. open then launches the activity and waits
 * until the balance text has loaded. The tiers and remains helpers read the tier cells in
 * on-screen order and the text under each cell, which lets the tests follow the withdrawal ladder,
 * the video cooldown with its three-claim popup, and the popup being closed while a claim is still
 * running.
 */
package com.dranoto.mtdzq.app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dranoto.mtdzq.TestBackend
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import com.dranoto.mtdzq.holdingAnswers
import com.dranoto.mtdzq.idle
import com.dranoto.mtdzq.waitUntil
import datiserver.DatiServer
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WithdrawCenterTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Starts at the real current time. Only pass moves it, so the server sees no time go by unless
     * a test asks for it.
     */
    private val clock = MovableClock()
    private lateinit var server: DatiServer

    @Before
    fun setUp() {
        // The returned server is kept so that the popup test can call holdingAnswers on it.
        server = TestBackend.restart(clock)
        AdConsentManager.setPrivacyAccepted(app, true)
    }

    @Test
    fun applyFollowsTheLadder() {
        // Eight rewarded videos of 0.18 yuan each, claimed through the app's gateway.
        runBlocking { repeat(8) { DatiDebugApiGateway.claimRewardScene("task_more_reward", "setup-$it") } }
        val withdraw = open()
        waitUntil { withdraw.text(R.id.tvWithdrawRedPacketValue) == "1.44元" }
        // Only the first tier can be used; each later tier stays locked until the one before it
        // has been withdrawn.
        assertEquals(listOf("今日还剩1次", "请先完成前一档", "请先完成前一档"), withdraw.remains().take(3))
        // Index 2 is the third tier, which is still locked.
        withdraw.tiers()[2].performClick()
        assertEquals("请先完成前一档提现", ShadowToast.getTextOfLatestToast())

        // The first withdrawal takes the 0.30 tier: 1.44 − 0.30 = 1.14.
        withdraw.findViewById<View>(R.id.btnWithdrawToWechat).performClick()
        waitUntil { withdraw.text(R.id.tvWithdrawRedPacketValue) == "1.14元" }
        assertEquals(listOf("今日已用完", "今日还剩1次", "请先完成前一档"), withdraw.remains().take(3))
        // The second tier takes 1.00: 1.14 − 1.00 = 0.14.
        withdraw.findViewById<View>(R.id.btnWithdrawToWechat).performClick()
        waitUntil { withdraw.text(R.id.tvWithdrawRedPacketValue) == "0.14元" }
        assertEquals(listOf("今日已用完", "今日已用完", "今日还剩1次"), withdraw.remains().take(3))
        // The next tier, 5.00, is more than the balance.
        withdraw.findViewById<View>(R.id.btnWithdrawToWechat).performClick()
        assertEquals("当前可提现余额不足", ShadowToast.getTextOfLatestToast())
        // The refused request left no order behind; only the two successful withdrawals are
        // listed.
        assertEquals(2, runBlocking { DatiDebugApiGateway.withdrawOrderList() }.getAsJsonArray("items").size())

        withdraw.findViewById<View>(R.id.layoutWithdrawRules).performClick()
        // Polls until the rules dialog has been added and its view created; the fragment is looked
        // up by its tag.
        waitUntil { withdraw.supportFragmentManager.findFragmentByTag("WithdrawRulesPopupDialogFragment")?.view != null }
        withdraw.findViewById<View>(R.id.btnWithdrawDetail).performClick()
        assertEquals(CoinDetailActivity::class.java.name, shadowOf(withdraw).nextStartedActivity.component!!.className)
    }

    @Test
    fun videoBonusCoolsDownAndOffersThreeMoreRewards() {
        val withdraw = open()
        val video = withdraw.findViewById<TextView>(R.id.btnWithdrawVideo)
        video.performClick()
        // One video pays 0.18 and starts a 30-second countdown on the button.
        waitUntil { video.text == "30s后可领取" && withdraw.text(R.id.tvWithdrawRedPacketValue) == "0.18元" }
        video.performClick()
        assertEquals("请30s后再试", ShadowToast.getTextOfLatestToast())

        // The reward popup appears after the video; the loop below makes its three extra claims.
        waitUntil { withdraw.supportFragmentManager.findFragmentByTag("WithdrawRewardPopupDialogFragment")?.view != null }
        val popup = withdraw.supportFragmentManager.findFragmentByTag("WithdrawRewardPopupDialogFragment") as DialogFragment
        val action = popup.requireView().findViewById<TextView>(R.id.tvWithdrawRewardActionText)
        for (claim in 1..3) {
            popup.requireView().findViewById<View>(R.id.btnWithdrawRewardAction).performClick()
            // The amount shows the popup's running total: 0.18, 0.36, then 0.54.
            waitUntil { popup.requireView().findViewById<TextView>(R.id.tvWithdrawRewardAmountValue).text == "+%.2f".format(0.18 * claim) }
            if (claim < 3) {
                assertEquals("10s后可领", action.text)
                // A 10-second wait between claims, applied to both clocks.
                pass(10)
            }
        }
        assertEquals("本轮已完成", action.text)
        waitUntil { withdraw.text(R.id.tvWithdrawRedPacketValue) == "0.72元" }

        // Twenty seconds have passed inside the popup, so 9 more makes 29 of the 30-second
        // cooldown, which leaves 1 second.
        pass(9)
        assertEquals("1s后可领取", video.text)
        pass(1)
        assertEquals("看视频赚红包", video.text)
        video.performClick()
        // 0.72 + 0.18 = 0.90.
        waitUntil { withdraw.text(R.id.tvWithdrawRedPacketValue) == "0.90元" }
    }

    @Test
    fun closingTheMoreRewardPopupWhileItClaimsShowsNoFailure() {
        val withdraw = open()
        withdraw.findViewById<View>(R.id.btnWithdrawVideo).performClick()
        waitUntil { withdraw.supportFragmentManager.findFragmentByTag("WithdrawRewardPopupDialogFragment")?.view != null }
        val popup = withdraw.supportFragmentManager.findFragmentByTag("WithdrawRewardPopupDialogFragment") as DialogFragment
        // Counts the toasts shown before the claim, so that any toast raised after the popup
        // closes makes the final check fail.
        val toasts = ShadowToast.shownToastCount()
        // The claim click and the close both happen inside holdingAnswers, with the looper idled
        // after each step.
        server.holdingAnswers {
            popup.requireView().findViewById<View>(R.id.btnWithdrawRewardAction).performClick()
            idle()
            popup.requireView().findViewById<View>(R.id.imgWithdrawRewardClose).performClick()
            idle()
        }
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    /**
     * Callers get the activity only after the balance text is non-empty, so their first reads see
     * loaded data.
     */
    private fun open(): WithdrawCenterActivity =
        Robolectric.buildActivity(WithdrawCenterActivity::class.java, Intent(app, WithdrawCenterActivity::class.java)).setup().get()
            .also { withdraw -> waitUntil { withdraw.text(R.id.tvWithdrawRedPacketValue).isNotEmpty() } }

    private fun WithdrawCenterActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Flattens the children of both rows, row 1 first, into one list in tier order; a child that
     * is not a LinearLayout throws ClassCastException.
     */
    private fun WithdrawCenterActivity.tiers(): List<LinearLayout> = listOf(R.id.layoutAmountRow1, R.id.layoutAmountRow2)
        .map { findViewById<LinearLayout>(it) }.flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) as LinearLayout } }

    /**
     * The second child of each tier cell is the text that gives its remaining count or lock
     * reason.
     */
    private fun WithdrawCenterActivity.remains() = tiers().map { (it.getChildAt(1) as TextView).text.toString() }

    /** Lets time pass on both sides, a second at a time: the server's cooldown clock and the app's countdowns. */
    private fun pass(seconds: Int) = repeat(seconds) {
        // Server time moves before the looper runs, so delayed UI posts that fall due in this
        // second read the later server time.
        clock.now = clock.now.plusSeconds(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Always reports DatiServer.ZONE; withZone ignores its argument and returns the same clock.
     */
    private class MovableClock(var now: Instant = Instant.now()) : Clock() {
        override fun getZone(): ZoneId = DatiServer.ZONE
        override fun withZone(zone: ZoneId?): Clock = this
        override fun instant(): Instant = now
    }
}
