/*
 * Opens My, coin detail and the in-app web page the way users reach them, through the screen that
 * launches each. The backend is restarted and seeded in setUp with today's check-in claim and one
 * surprise red packet. open clicks a view on the source activity, checks the started intent's
 * target class and builds the target from that same intent, so extras arrive as they do in the
 * app. The tests poll for text that loads asynchronously, fill the feedback AlertDialog by finding
 * its EditTexts in view order, and compare shown values with what DatiDebugApiGateway reports.
 */
package com.dranoto.mtdzq.app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dranoto.mtdzq.TestBackend
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import com.dranoto.mtdzq.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** My, coin detail and the in-app web page, each from the screen that opens it. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Holds the check-in reward as returned, because restart() here pins no clock and the amount
     * depends on the day; it is 0 if reward_coin is missing.
     */
    private var checkinCoin = 0

    @Before
    fun setUp() {
        TestBackend.restart()
        // One coin row (today's check-in) and one red-packet row (a surprise red packet, 0.18).
        runBlocking {
            checkinCoin = DatiDebugApiGateway.checkinClaim().optInt("reward_coin")
            DatiDebugApiGateway.claimSurpriseRedpacket()
        }
    }

    @Test
    fun myFromHomeTabShowsProfileSubmitsFeedbackAndTogglesAds() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val my = open(main, R.id.layoutTabMe, MyActivity::class.java)
        // Both values load asynchronously, so the test waits for each before asserting.
        waitUntil { my.text(R.id.tvStatsLeftValue3) == "1" && my.text(R.id.tvRedPacketValue) == "0.18" }
        assertEquals("dat****user", my.text(R.id.tvProfilePhone))
        // The coin stat equals the check-in reward claimed in setUp, the only coin credit.
        assertEquals("$checkinCoin", my.text(R.id.tvStatsRightValue1))
        assertEquals("0.18", my.text(R.id.tvStatsRightValue2))
        assertEquals("个性化广告推荐：已开启", my.text(R.id.tvProfileAd))

        // Feedback: an empty problem is refused by the server, a written one is accepted.
        submitFeedback(my, "")
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("反馈提交失败") == true }
        // The server rejects the empty problem with status 400, and the toast carries the
        // gateway's error text.
        assertEquals("反馈提交失败: api failed(400): problem is empty", ShadowToast.getTextOfLatestToast())
        submitFeedback(my, "答题卡住了")
        waitUntil { ShadowToast.getTextOfLatestToast() == "反馈提交成功" }

        my.findViewById<View>(R.id.tvProfileAd).performClick()
        waitUntil { my.text(R.id.tvProfileAd) == "个性化广告推荐：已关闭" }
        // optBoolean defaults to true, so a missing field fails this check; only an explicit false
        // passes.
        assertFalse(runBlocking { DatiDebugApiGateway.profileInfo() }.optBoolean("ad_personalized", true))
    }

    @Test
    fun coinDetailFromWithdrawCenterListsRowsOfEachTab() {
        val withdraw = Robolectric.buildActivity(WithdrawCenterActivity::class.java).setup().get()
        val detail = open(withdraw, R.id.btnWithdrawDetail, CoinDetailActivity::class.java)
        val list = detail.findViewById<LinearLayout>(R.id.layoutDetailList)
        waitUntil { list.childCount > 0 }
        // The coins tab lists just the check-in row.
        assertEquals(listOf("签到奖励  +$checkinCoin"), rows(list))

        detail.findViewById<View>(R.id.tabRedPacket).performClick()
        // Switching tabs reloads the list, so the test waits until its first row is the red-packet
        // entry.
        waitUntil { rows(list).firstOrNull()?.startsWith("看视频领红包") == true }
        assertEquals(listOf("看视频领红包  +0.18"), rows(list))
    }

    @Test
    fun webPageFromAboutAgreementRowShowsTitleAndLoadsUrl() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val row = about.findViewById<View>(R.id.layoutAboutAgreementRow)
        // The row has its link once profile/about has answered; until then a tap only hints.
        var next: Intent? = null
        // Taps again on each poll, because a tap before the link has loaded starts nothing.
        waitUntil { row.performClick(); shadowOf(about).nextStartedActivity?.also { next = it } != null }
        val web = Robolectric.buildActivity(InAppWebActivity::class.java, next).setup().get()
        assertEquals("用户协议", web.text(R.id.tvInAppWebTitle))
        val url = runBlocking { DatiDebugApiGateway.profileAbout() }.optString("user_agreement_url")
        // The web view loads exactly the agreement URL that profile/about reports.
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.webInApp)).lastLoadedUrl)
    }

    private fun <T : Activity> open(from: Activity, viewId: Int, target: Class<T>): T {
        from.findViewById<View>(viewId).performClick()
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(target.name, intent.component!!.className)
        return Robolectric.buildActivity(target, intent).setup().get()
    }

    private fun submitFeedback(my: MyActivity, problem: String) {
        my.findViewById<View>(R.id.layoutFeedbackRow).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Walks the dialog's view tree depth-first; the first EditText found is taken as the
        // problem field and the second as the contact field.
        val inputs = editTexts(dialog.window!!.decorView)
        inputs[0].setText(problem)
        inputs[1].setText("13800001111")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Recurses through children in index order, so the result follows layout order.
     */
    private fun editTexts(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { editTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Each row's first line (title and signed amount); the second is its time. */
    private fun rows(list: LinearLayout) =
        (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString().substringBefore('\n') }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
}
