/*
 * Drives the WeChat login from the settings screen under Robolectric and checks the result on the
 * screen, in AuthSessionStore and through DatiDebugApiGateway. Each test restarts TestBackend
 * before it builds a SettingsActivity. answer taps the WeChat row, takes the intent that the tap
 * started, lets the test edit its extras, and launches WXEntryActivity with it. The tests then
 * poll the status text with waitUntil and check the latest toast and the saved token. In the
 * restart test, the gateway's session and SplashActivity's static flag are cleared by hand so that
 * the splash and main screens run as if the process had just started.
 */
package com.dranoto.mtdzq.app

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dranoto.mtdzq.TestBackend
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import com.dranoto.mtdzq.waitUntil
import com.dranoto.mtdzq.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Settings' WeChat row -> WeChat (stand-in) -> WXEntryActivity -> auth/login-wechat -> AuthSessionStore. */
@RunWith(RobolectricTestRunner::class)
class WeChatLoginTest {
    /**
     * A getter, so each use reads the current application object again.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var settings: SettingsActivity

    @Before
    fun setUp() {
        TestBackend.restart()
        // setup() takes the activity through create, start and resume, so its views exist and
        // accept performClick.
        settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    }

    @Test
    fun wechatRowLogsInAndTheNextCallRunsAsTheWechatUser() {
        // Reads the manifest's exported flag for WXEntryActivity without starting it.
        val exported = app.packageManager.getActivityInfo(ComponentName(app, WXEntryActivity::class.java), 0).exported
        assertTrue("WXEntryActivity must be exported", exported)

        // An empty edit hands back the request intent unchanged, with no error code and the same
        // state, and the test expects a successful login from it.
        answer { }
        waitUntil { status() == "已登录" }
        assertEquals("微信登录成功", ShadowToast.getTextOfLatestToast())
        val token = AuthSessionStore.currentToken(app)
        assertTrue(token.isNotBlank())
        // The gateway must be carrying the saved token, so that the profile call below is answered
        // for the WeChat user and not another account.
        assertEquals(token, DatiDebugApiGateway.currentAccessToken())
        val info = runBlocking { DatiDebugApiGateway.profileInfo() }
        assertEquals("wechat", info.optString("login_type"))
        assertTrue(info.optString("nickname").startsWith("微信用户"))
    }

    @Test
    fun savedWechatSessionIsUsedAgainAfterAFreshStart() {
        answer { }
        waitUntil { status() == "已登录" }
        // Funds the WeChat account before the restart, so the balance checked after the restart
        // shows which account is in use.
        runBlocking { DatiDebugApiGateway.claimRewardScene("surprise_redpacket", "show-wx-1") } // 0.18 yuan
        AdConsentManager.setPrivacyAccepted(app, true)

        // A process restart: the gateway's in-memory session and the process flags are gone, the preferences stay.
        runBlocking { DatiDebugApiGateway.clearDebugSession() }
        // Resets a private static field through reflection (set(null, …) works only because the
        // field is static); renaming the field breaks this line at run time.
        SplashActivity::class.java.getDeclaredField("hasLaunchedMainInProcess").apply { isAccessible = true }.set(null, false)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        var next: Intent? = null
        // Keeps polling until the splash screen has started its next activity, and stores that
        // intent in next.
        waitUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        waitUntil { main.findViewById<TextView>(R.id.tvBalance).text.isNotEmpty() }
        // Matches the single claim made before the restart, so the saved WeChat session was
        // reused.
        assertEquals("0.18", main.findViewById<TextView>(R.id.tvBalance).text.toString())
        assertEquals("wechat", runBlocking { DatiDebugApiGateway.profileInfo() }.optString("login_type"))
    }

    @Test
    fun cancelledOrForeignStateAnswerFailsThePendingLogin() {
        // The reply carries the user-cancel error code, so the pending login must fail.
        answer { putExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL) }
        waitUntil { status() == "未登录" }
        assertEquals("User cancelled WeChat login", ShadowToast.getTextOfLatestToast())

        // The slot is free again: a second tap sends a new request, answered with another state.
        answer { putExtra(WXAPIFactory.EXTRA_STATE, "wx_0_other") }
        waitUntil { status() == "未登录" }
        assertEquals("WeChat auth state mismatch", ShadowToast.getTextOfLatestToast())
        // An empty token means that neither failed reply saved a session.
        assertEquals("", AuthSessionStore.currentToken(app))
    }

    /** Taps the WeChat row and hands WeChat's answer (changed by [edit]) to WXEntryActivity. */
    private fun answer(edit: Intent.() -> Unit) {
        settings.findViewById<View>(R.id.layoutSettingsWechatLoginRow).performClick()
        // The status changes as soon as the row is clicked, before any reply arrives.
        assertEquals("登录中...", status())
        // Removes the intent from the application's queue of started activities, so each call sees
        // only the intent its own click produced.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, intent.component!!.className)
        // apply(edit) changes the captured intent in place, and WXEntryActivity is then launched
        // with it as if it were the reply.
        Robolectric.buildActivity(WXEntryActivity::class.java, intent.apply(edit)).setup()
    }

    private fun status() = settings.findViewById<TextView>(R.id.tvSettingsWechatLoginStatus).text.toString()
}
