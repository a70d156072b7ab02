package com.dranoto.mtdzq.app

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dranoto.mtdzq.TestBackend
import com.dranoto.mtdzq.waitUntil
import datiserver.DatiServer
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The surprise red packet from home: primary claim, then up to 3 extra claims with cooldown. */
@RunWith(RobolectricTestRunner::class)
class BonusPopupTest {
    /** The server's "now", moved by the test along with the app's main-looper time. */
    private class MovableClock(var now: Instant) : Clock() {
        override fun getZone(): ZoneId = DatiServer.ZONE
        override fun withZone(zone: ZoneId?): Clock = this
        override fun instant(): Instant = now
    }

    @Test
    fun primaryThenThreeExtraClaimsWithCooldown() {
        val clock = MovableClock(Instant.parse("2025-01-15T04:00:00Z"))
        TestBackend.restart(clock)
        AdConsentManager.setPrivacyAccepted(RuntimeEnvironment.getApplication(), true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.imgRightBadge).performClick()
        waitUntil { main.supportFragmentManager.findFragmentByTag(BonusPopupDialogFragment.TAG)?.view != null }
        val popup = main.supportFragmentManager.findFragmentByTag(BonusPopupDialogFragment.TAG)!!.requireView()
        val button = popup.findViewById<View>(R.id.btnBonusReceive)
        val buttonText = popup.findViewById<TextView>(R.id.tvBonusReceiveText)
        val amount = popup.findViewById<TextView>(R.id.tvBonusAmountValue)

        // Each claim plays a reward ad (360 eCPM pays 0.18 yuan); the round total grows by it.
        button.performClick()
        waitUntil { amount.text.toString() == "0.18" && button.isEnabled }
        assertEquals("领取成功 +0.18元", ShadowToast.getTextOfLatestToast())
        waitUntil { main.findViewById<TextView>(R.id.tvBalance).text.toString() == "0.18" }

        for (total in listOf("0.36", "0.54")) {
            button.performClick()
            waitUntil { amount.text.toString() == total }
            assertEquals("10s后可领", buttonText.text.toString())
            assertFalse(button.isEnabled)
            button.performClick() // ignored while cooling down
            assertEquals("10s后可领", buttonText.text.toString())
            clock.now = clock.now.plusSeconds(10)
            // The countdown ticks once a second on the main looper (each tick a little late).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
            assertEquals("立即领取", buttonText.text.toString())
        }
        button.performClick()
        waitUntil { amount.text.toString() == "0.72" }
        // The third extra claim ends the round.
        assertEquals("本轮已完成", buttonText.text.toString())
        assertFalse(button.isEnabled)
        button.performClick() // ignored once the round is done
        assertEquals("本轮已完成", buttonText.text.toString())
        waitUntil { main.findViewById<TextView>(R.id.tvBalance).text.toString() == "0.72" }
    }
}
