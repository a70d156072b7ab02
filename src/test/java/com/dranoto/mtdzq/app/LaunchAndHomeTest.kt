/*
 * Covers a cold start from the launcher intent through SplashActivity to MainActivity, and what
 * home shows and opens, against a restarted backend on a fixed Wednesday clock. setUp resets
 * SplashActivity's static hasLaunchedMainInProcess by reflection, because that process-wide flag
 * outlives a single test. startSplashAndAnswerConsent builds the splash from the launch intent,
 * presses the given button on the consent AlertDialog and polls for the next started activity. The
 * home test seeds a check-in claim and a red-packet claim through DatiDebugApiGateway before
 * building MainActivity. It then taps each entry and checks either the activity it starts or the
 * popup fragment it shows.
 */
package com.dranoto.mtdzq.app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dranoto.mtdzq.TestBackend
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import com.dranoto.mtdzq.waitUntil
import datiserver.DatiServer
import java.time.Clock
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Launcher start through the splash to home, and what home shows and opens. */
@RunWith(RobolectricTestRunner::class)
class LaunchAndHomeTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The package's launch intent, aimed at the launcher activity; !! fails if the manifest
     * declares none.
     */
    private val launcher get() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    @Before
    fun setUp() {
        // A Wednesday, so the check-in reward below is a known amount.
        TestBackend.restart(Clock.fixed(Instant.parse("2025-01-15T04:00:00Z"), DatiServer.ZONE))
        // Another test's MainActivity may have set the process flag that skips the splash ad.
        SplashActivity::class.java.getDeclaredField("hasLaunchedMainInProcess").apply { isAccessible = true }.set(null, false)
    }

    private fun startSplashAndAnswerConsent(button: Int): Pair<Activity, Intent> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        // Waits for the consent dialog, which is the latest dialog the splash has shown.
        waitUntil { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        var next: Intent? = null
        // The splash routes on only after the consent and ad steps, so the polling stores the
        // intent in next as soon as one is recorded.
        waitUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        return splash to next!!
    }

    @Test
    fun launcherShowsConsentThenSplashAdAndRoutesToHome() {
        // The positive button accepts consent.
        val (splash, next) = startSplashAndAnswerConsent(DialogInterface.BUTTON_POSITIVE)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        // Accepting stores consent for the app.
        assertTrue(AdConsentManager.isPrivacyAccepted(app))
    }

    @Test
    fun declinedConsentStillRoutesHomeAndStoresNothing() {
        val (splash, next) = startSplashAndAnswerConsent(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        // Declining still routes home, but consent stays not accepted.
        assertFalse(AdConsentManager.isPrivacyAccepted(app))
    }

    @Test
    fun laterSplashStartsSkipTheAdOrFinishInARunningTask() {
        // A second launcher start into a task that is already running finishes at once.
        val relaunch = Robolectric.buildActivity(SplashActivity::class.java, launcher)
        // Set before setup so that onCreate sees the splash as not the task root, as in a relaunch
        // into a running task.
        shadowOf(relaunch.get()).setIsTaskRoot(false)
        val second = relaunch.setup().get()
        assertTrue(second.isFinishing)
        // It finishes without starting anything.
        assertNull(shadowOf(second).nextStartedActivity)
        // Once home has been shown in this process, a new splash goes straight home, asking nothing.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val third = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(third).nextStartedActivity.component!!.className)
        assertTrue(third.isFinishing)
        // No consent dialog appears on this path.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun homeShowsBalancesAndEachTapOpensItsScreen() {
        runBlocking {
            DatiDebugApiGateway.checkinClaim() // Wednesday: 150 coins
            DatiDebugApiGateway.claimRewardScene("surprise_redpacket", "show-home-1") // 360 eCPM: 0.18 yuan
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The balances load asynchronously, so an empty text means they have not arrived yet.
        waitUntil { main.findViewById<TextView>(R.id.tvBalance).text.isNotEmpty() }
        assertEquals("0.18", main.findViewById<TextView>(R.id.tvBalance).text.toString())
        assertEquals("150", main.findViewById<TextView>(R.id.tvCoinAmount).text.toString())
        assertEquals("用户138****2716 提现5.00", main.findViewById<TextView>(R.id.tvMarqueePrimary).text.toString())

        // nextStartedActivity removes the intent it returns, so each assertion sees only the
        // activity started by its own tap.
        mapOf(
            R.id.imgPlay to QuizActivity::class.java,
            R.id.ivTabQuiz to QuizActivity::class.java,
            R.id.ivTabGame to IdiomGameActivity::class.java,
            R.id.layoutTabMe to MyActivity::class.java,
            R.id.ivTabTask to TaskCenterActivity::class.java,
            R.id.layoutBalance to WithdrawCenterActivity::class.java,
            R.id.tvWithdraw to WithdrawCenterActivity::class.java,
        ).forEach { (id, screen) ->
            main.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        // These popups are DialogFragments tagged with their class's simple name.
        mapOf(
            R.id.imgLeftBadge to CheckinPopupDialogFragment::class.java,
            R.id.imgRightBadge to BonusPopupDialogFragment::class.java,
            R.id.imgMusic to HomeMusicRulesPopupDialogFragment::class.java,
        ).forEach { (id, popup) ->
            main.findViewById<View>(id).performClick()
            waitUntil { main.supportFragmentManager.findFragmentByTag(popup.simpleName) != null }
            // A view shows the popup was actually displayed, not only added.
            assertNotNull(main.supportFragmentManager.findFragmentByTag(popup.simpleName)!!.view)
        }
    }
}
