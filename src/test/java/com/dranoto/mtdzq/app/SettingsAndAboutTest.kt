/*
 * Checks the settings and about screens: their version and name text, the personalized-ads toggle
 * kept in sync with the backend profile, and the agreement and privacy rows that open
 * InAppWebActivity. baseUrl is the backend's base URL cut before "/dati/", and expected page URLs
 * are rebuilt as baseUrl + "/dati/" + page. A link row has no URL until the profile loads, so
 * tapUntilOpened keeps tapping until an activity start is recorded.
 */
package com.dranoto.mtdzq.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dranoto.mtdzq.TestBackend
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import com.dranoto.mtdzq.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings screen and the about screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsAndAboutTest {
    private lateinit var baseUrl: String

    @Before
    fun setUp() {
        // substringBefore returns the whole string when "/dati/" is absent, in which case the page
        // URL checks would fail.
        baseUrl = TestBackend.restart().baseUrl().substringBefore("/dati/")
    }

    /** Taps a link row until the page's URLs have loaded and it opens something; returns that intent. */
    private fun tapUntilOpened(activity: Activity, row: Int): Intent {
        var opened: Intent? = null
        waitUntil {
            activity.findViewById<View>(row).performClick()
            // nextStartedActivity consumes the intent, so a later tap is checked against only its
            // own start.
            opened = shadowOf(activity).nextStartedActivity
            opened != null
        }
        return opened!!
    }

    private fun assertOpensPage(activity: Activity, row: Int, title: String, page: String) {
        val intent = tapUntilOpened(activity, row)
        assertEquals(InAppWebActivity::class.java.name, intent.component!!.className)
        // The page title and URL travel as the "title" and "url" extras.
        assertEquals(title, intent.getStringExtra("title"))
        assertEquals("$baseUrl/dati/$page", intent.getStringExtra("url"))
    }

    @Test
    fun settingsShowsVersionTogglesPersonalizedAdsAndOpensLinks() {
        // The server's choice (off) replaces the local default (on) once the profile loads.
        runBlocking { DatiDebugApiGateway.profileAdPersonalization(false) }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals("0.1.0", settings.findViewById<TextView>(R.id.tvSettingsVersionValue).text.toString())
        val adStatus = settings.findViewById<TextView>(R.id.tvSettingsAdStatus)
        // Waits until the profile has loaded and the server's off value has replaced the local
        // default.
        waitUntil { adStatus.text.toString() == "已关闭" }

        assertOpensPage(settings, R.id.layoutSettingsAgreementRow, "用户协议", "agreement.html")
        assertOpensPage(settings, R.id.layoutSettingsPrivacyRow, "隐私协议", "privacy.html")
        settings.findViewById<View>(R.id.layoutSettingsAboutRow).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        // Tapping the row flips the setting from off to on.
        settings.findViewById<View>(R.id.layoutSettingsAdRow).performClick()
        waitUntil { adStatus.text.toString() == "已开启" }
        // Both the server profile and the local setting now read on.
        assertTrue(runBlocking { DatiDebugApiGateway.profileInfo() }.optBoolean("ad_personalized"))
        assertTrue(AdConsentManager.personalizedEnabled(settings, false))
    }

    @Test
    fun aboutShowsNameVersionAndOpensLinks() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("每题都赚钱", about.findViewById<TextView>(R.id.tvAboutAppNameValue).text.toString())
        assertEquals("0.1.0", about.findViewById<TextView>(R.id.tvAboutVersionValue).text.toString())
        assertOpensPage(about, R.id.layoutAboutAgreementRow, "用户协议", "agreement.html")
        assertOpensPage(about, R.id.layoutAboutPrivacyRow, "隐私协议", "privacy.html")
    }
}
