package com.dranoto.mtdzq.app

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dranoto.mtdzq.TestBackend
import com.dranoto.mtdzq.waitUntil
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import datiserver.DatiServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdConfigTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The test reads and writes the "raw_json" and "fetch_at" keys of this preferences file to
     * steer which copy the repository can load.
     */
    private val prefs = app.getSharedPreferences("ad_runtime_config", Context.MODE_PRIVATE)

    @Test
    fun configIsCachedAndFallsBackToDiskWhenTheBackendFails() {
        TestBackend.restart()
        val fetched = load(force = true)!!
        assertEquals("a_datiserver_stub", fetched.sdk.appId)
        assertEquals("plc_quiz_revive", fetched.findScene(AdSceneCodes.QUIZ_REVIVE)!!.placementId)
        val saved = prefs.getString("raw_json", null)!!

        // Restarting and then stopping keeps the port number while nothing listens on it, so every
        // fetch fails until the empty server below takes the port.
        val port = TestBackend.restart().apply { stop() }.port()
        // An unforced load returns the same instance, which shows it comes from memory without a
        // request.
        assertSame(fetched, load())
        assertEquals(fetched, load(force = true))
        // A backend that answers with no config at all leaves the saved one in place.
        val empty = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            // A length of 0 in sendResponseHeaders means a chunked body of any size; the reply
            // carries a code but no config.
            createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.use { out -> out.write("{\"code\":0}".toByteArray()) } }
            start()
        }
        val reloaded = load(force = true)
        empty.stop(0)
        assertEquals(fetched, reloaded)
        // commit rather than apply, so the change is written before the next load reads it.
        prefs.edit().clear().commit()
        // With the backend down and nothing saved, a forced load returns null rather than an
        // earlier copy.
        assertNull(load(force = true))
        prefs.edit().putString("raw_json", saved).putLong("fetch_at", System.currentTimeMillis()).commit()
        // After the saved JSON is written back with a current fetch_at, an unforced load gives a
        // config equal to the fetched one.
        assertEquals(fetched, load())
    }

    @Test
    fun adsWaitForConsentAndTheRuntimesReportTheirEvents() {
        val server = TestBackend.restart()
        val withdraw = open()
        // The entry interstitial asks for consent first; declining plays nothing and stores nothing.
        val declined = consentDialog()
        declined.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        withdraw.findViewById<TextView>(R.id.btnWithdrawVideo).performClick()
        consentDialog(after = declined).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { withdraw.findViewById<TextView>(R.id.tvWithdrawRedPacketValue).text == "0.18元" }
        assertTrue(AdConsentManager.isPrivacyAccepted(app))
        val rewardEvents = setOf("request", "load_success", "show", "reward", "close_rewarded")
        // Events are compared as a set, so their order and any repeats are not checked.
        waitUntil { server.events("withdraw_video_bonus").map { it.get("event_type").asString }.toSet() == rewardEvents }
        // A single show_id across all reward events ties them to one showing of the ad.
        assertEquals(1, server.events("withdraw_video_bonus").map { it.get("show_id").asString }.distinct().size)
        // The declined entry interstitial never reported any event.
        assertTrue(server.events("withdraw_interstitial").isEmpty())

        // The next visit plays the entry interstitial without asking again.
        open()
        waitUntil { server.events("withdraw_interstitial").map { it.get("event_type").asString }.toSet() == setOf("request", "load_success", "show", "close") }
    }

    /**
     * runBlocking because ensureLoaded is called as a suspend function.
     */
    private fun load(force: Boolean = false) = runBlocking { AdConfigRepository.ensureLoaded(app, force) }

    private fun open(): WithdrawCenterActivity =
        Robolectric.buildActivity(WithdrawCenterActivity::class.java, Intent(app, WithdrawCenterActivity::class.java)).setup().get()

    private fun consentDialog(after: AlertDialog? = null): AlertDialog {
        // The identity check waits for a new dialog, because the declined one can still be the
        // latest dialog.
        waitUntil { ShadowDialog.getLatestDialog().let { it !== after && it?.isShowing == true } }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** The ad events the backend stand-in has received for a scene. */
    @Suppress("UNCHECKED_CAST")
    private fun DatiServer.events(scene: String): List<JsonObject> = synchronized(this) {
        (DatiServer::class.java.getDeclaredField("adEvents").apply { isAccessible = true }.get(this) as List<JsonObject>)
            .filter { it.get("scene_code").asString == scene }
    }
}
