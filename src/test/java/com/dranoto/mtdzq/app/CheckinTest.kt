/*
 * Drives the home screen's daily check-in popup under Robolectric against a restarted test backend
 * whose clock is pinned to a Wednesday. setUp accepts privacy consent, builds MainActivity and
 * taps the left badge, so every test begins with the check-in popup opening. The helpers find
 * popups by fragment tag and count one as shown only once its view exists. Each test clicks
 * through the UI, waits with waitUntil for asynchronous results, and checks both on-screen text
 * and server state read back through DatiDebugApiGateway. The last test makes its closing taps
 * inside server.holdingAnswers, so they land while requests are still in flight, and then asserts
 * that no toast was shown.
 */
package com.dranoto.mtdzq.app

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.dranoto.mtdzq.TestBackend
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import com.dranoto.mtdzq.holdingAnswers
import com.dranoto.mtdzq.idle
import com.dranoto.mtdzq.waitUntil
import datiserver.DatiServer
import java.time.Clock
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The daily check-in popup opened from home, its claim, double and makeup. */
@RunWith(RobolectricTestRunner::class)
class CheckinTest {
    /**
     * The home activity built in setUp; every helper reads views from it or from its fragment
     * manager.
     */
    private lateinit var main: MainActivity
    /**
     * The backend handle from TestBackend.restart, kept so the in-flight test can call
     * holdingAnswers on it.
     */
    private lateinit var server: DatiServer

    @Before
    fun setUp() {
        // Wednesday 2025-01-15 (server days): Monday and Tuesday are past days of the week, whatever
        // day the test runs. Monday pays 100 coins, Wednesday 150.
        server = TestBackend.restart(Clock.fixed(Instant.parse("2025-01-15T04:00:00Z"), DatiServer.ZONE))
        // Consent is stored before MainActivity is created, so the activity already sees it as
        // accepted when it starts.
        AdConsentManager.setPrivacyAccepted(RuntimeEnvironment.getApplication(), true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The left badge opens CheckinPopupDialogFragment (LaunchAndHomeTest checks this mapping),
        // so each test starts with that popup on its way.
        main.findViewById<View>(R.id.imgLeftBadge).performClick()
    }

    /**
     * A fragment that is added but has no view yet, or whose view is gone after a dismiss, counts
     * as absent. This lets waitUntil on it wait for a popup that is really shown.
     */
    private fun popup(tag: String): Fragment? = main.supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.view != null }

    /**
     * Force-unwraps the popup, so callers must wait for it first; if it is missing this fails with
     * a NullPointerException.
     */
    private fun <T : View> popupView(tag: String, id: Int): T = popup(tag)!!.requireView().findViewById(id)

    /** The action text of the popup's day cell (1 = Monday) once the week is loaded. */
    private fun dayAction(day: Int, expected: String): View {
        // Maps day 1 to 3 onto the first three cells; day 4 or more would be out of bounds. On the
        // fixed Wednesday, day 3 picks checkinCell3, today's cell.
        val cellId = intArrayOf(R.id.checkinCell1, R.id.checkinCell2, R.id.checkinCell3)[day - 1]
        // The label only matches once the week has loaded and rendered, and matching it also
        // proves the day's state: a claim for today, or a makeup for a past day.
        waitUntil { popup(CheckinPopupDialogFragment.TAG)?.view?.findViewById<View>(cellId)
            ?.findViewById<TextView>(R.id.dayCellAction)?.text?.toString() == expected }
        return popupView(CheckinPopupDialogFragment.TAG, cellId)
    }

    /**
     * Home's coin balance as text, used to see that claims refresh home.
     */
    private fun homeCoins() = main.findViewById<TextView>(R.id.tvCoinAmount).text.toString()

    @Test
    fun claimTodayShowsSuccessThenDoublesByRewardAd() {
        // Day 3 is today on the fixed clock, so its cell offers the claim.
        dayAction(3, "点击签到").performClick()
        waitUntil { popup(CheckinSuccessPopupDialogFragment.TAG) != null }
        val reward = popupView<TextView>(CheckinSuccessPopupDialogFragment.TAG, R.id.tvCheckinSuccessRewardValue)
        // Wednesday pays 150, as stated in setUp.
        assertEquals("+150", reward.text.toString())
        // The claim's result refreshes the home balances.
        waitUntil { homeCoins() == "150" }

        // Here the confirm button doubles the claim through a reward ad, so the reward moves from
        // +150 to +300 and home's coins from 150 to 300.
        popupView<View>(CheckinSuccessPopupDialogFragment.TAG, R.id.btnCheckinSuccessConfirm).performClick()
        waitUntil { reward.text.toString() == "+300" }
        assertEquals("我知道了", popupView<TextView>(CheckinSuccessPopupDialogFragment.TAG, R.id.tvCheckinSuccessConfirmText).text.toString())
        waitUntil { homeCoins() == "300" }

        // The weekly check-in tasks got their progress.
        waitUntil {
            // If no task code starts with weekly_checkin_, all() is true on the empty list, so
            // this only proves progress for the tasks that exist.
            runBlocking { DatiDebugApiGateway.taskList() }.optArray("items")!!.map { it.asJsonObject }
                .filter { it.optObject("task")!!.optString("task_code").startsWith("weekly_checkin_") }
                .all { it.optObject("progress")!!.optInt("progress_value") == 1 }
        }
    }

    @Test
    fun makeupOfAPastDayGoesThroughConfirmAndRewardAd() {
        // Day 1 is Monday, a past day, so its cell offers a makeup instead of a claim.
        dayAction(1, "点击补签").performClick()
        waitUntil { popup("ResignPopupDialogFragment") != null }
        // Confirms the makeup, which the test name says goes through a reward ad before the
        // success popup.
        popupView<View>("ResignPopupDialogFragment", R.id.layoutResignAction).performClick()
        waitUntil { popup("ResignSuccessPopupDialogFragment") != null }
        // Monday pays 100, so the balance goes from 0 to 100.
        assertEquals("+100", popupView<TextView>("ResignSuccessPopupDialogFragment", R.id.tvResignSuccessRewardValue).text.toString())
        waitUntil { homeCoins() == "100" }
        val state = runBlocking { DatiDebugApiGateway.checkinInit() }
        // Only the made-up Monday is signed; today was not claimed in this test, so the list has
        // exactly one entry.
        assertEquals(listOf(20250113), state.optArray("signed_days")!!.map { it.asInt })
    }

    @Test
    fun closingAPopupWhileItsRequestIsInFlightShowsNoFailure() {
        // The week is still loading when the check-in popup is closed.
        server.holdingAnswers {
            // The popup fragment is added before its week loads; it is dismissed without waiting
            // for its view.
            waitUntil { popup(CheckinPopupDialogFragment.TAG) != null }
            (popup(CheckinPopupDialogFragment.TAG) as DialogFragment).dismissAllowingStateLoss()
            // Runs the dismissal on the main looper while the server still holds its answers.
            idle()
        }
        // The success popup is closed while its double is being claimed.
        main.findViewById<View>(R.id.imgLeftBadge).performClick()
        dayAction(3, "点击签到").performClick()
        waitUntil { popup(CheckinSuccessPopupDialogFragment.TAG) != null }
        runBlocking { AdConfigRepository.ensureLoaded(main) }
        server.holdingAnswers {
            popupView<View>(CheckinSuccessPopupDialogFragment.TAG, R.id.btnCheckinSuccessConfirm).performClick()
            idle()
            // Close is tapped while the double claim is still unanswered.
            popupView<View>(CheckinSuccessPopupDialogFragment.TAG, R.id.imgCheckinSuccessClose).performClick()
            idle()
        }
        // A count of zero means neither dismissal led to a failure toast, or to any other toast.
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
