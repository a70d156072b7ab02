/*
 * Drives TaskCenterActivity against a restarted backend with consent accepted. Task progress is
 * seeded through DatiDebugApiGateway, the screen is opened, and cards are found in the daily and
 * sign-in containers by their title views. open waits until the sign-in container shows three
 * cards, which marks the task list as loaded. One test claims a finished quiz task and checks the
 * coin popup, the balance and the card's state, then the go-to buttons. The other runs the video
 * red-packet task and then reopens the screen with the backend stopped to see the cached snapshot.
 */
package com.dranoto.mtdzq.app

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dranoto.mtdzq.TestBackend
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import com.dranoto.mtdzq.waitUntil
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
class TaskCenterTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestBackend.restart()
        AdConsentManager.setPrivacyAccepted(app, true)
    }

    @Test
    fun claimOfADoneTaskShowsTheCoinReward() {
        // Five correct answers and three videos, as the quiz screen and the video popup report them.
        runBlocking {
            // A progress of 5 completes the five-answer task, so its card offers a claim.
            DatiDebugApiGateway.taskProgressReport("daily_answer_correct_5", 5)
            DatiDebugApiGateway.taskProgressReport("task_video_redpacket", 3)
        }
        val tasks = open()
        // The daily cards in order, with the video task first.
        assertEquals(listOf("看视频领红包", "答对5题", "答对10题", "答对20题", "连对3题", "连对5题", "连对8题"),
            tasks.cards(R.id.layoutDailyTaskCards).map { it.text(R.id.tvTaskCardTitle) })
        // The finished video task keeps its card, ready to claim.
        assertEquals(listOf("(3/3)", "领取"), tasks.card("看视频领红包").let { listOf(it.text(R.id.tvTaskCardProgress), it.text(R.id.tvTaskCardActionText)) })
        assertEquals(listOf("签到3天", "签到5天", "签到7天"), tasks.cards(R.id.layoutSignTaskCards).map { it.text(R.id.tvTaskCardTitle) })

        val done = tasks.card("答对5题")
        assertEquals("领取", done.text(R.id.tvTaskCardActionText))
        done.findViewById<View>(R.id.btnTaskCardAction).performClick()
        // The claim credits 100 coins, and the wait ends when the screen's coin value shows them.
        waitUntil { tasks.text(R.id.tvTaskCoinValue) == "100" }
        // The cast fails if the reward popup has not been added by the time the coins update.
        val popup = tasks.supportFragmentManager.findFragmentByTag("TaskCoinRewardPopupDialogFragment") as DialogFragment
        assertEquals("+100", popup.requireView().findViewById<TextView>(R.id.tvTaskCoinRewardAmount).text.toString())
        // After the claim, the card shows the claimed state.
        assertEquals("已领取", tasks.card("答对5题").text(R.id.tvTaskCardActionText))

        // The go-to buttons: a quiz task opens the quiz, a check-in task goes home.
        tasks.card("答对10题").findViewById<View>(R.id.btnTaskCardAction).performClick()
        assertEquals(QuizActivity::class.java.name, shadowOf(tasks).nextStartedActivity.component!!.className)
        // The first sign-in card's button goes home.
        tasks.cards(R.id.layoutSignTaskCards)[0].findViewById<View>(R.id.btnTaskCardAction).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(tasks).nextStartedActivity.component!!.className)
    }

    @Test
    fun videoRedPacketTaskPlaysAnAdAndReportsProgress() {
        val tasks = open()
        // Index 0 is the video task, as the order above shows.
        val video = tasks.cards(R.id.layoutDailyTaskCards)[0]
        assertEquals("(0/3)", video.text(R.id.tvTaskCardProgress))
        video.findViewById<View>(R.id.btnTaskCardAction).performClick()
        waitUntil { tasks.supportFragmentManager.findFragmentByTag("TaskRedPacketRewardPopupDialogFragment")?.view != null }
        val popup = tasks.supportFragmentManager.findFragmentByTag("TaskRedPacketRewardPopupDialogFragment") as DialogFragment
        popup.requireView().findViewById<View>(R.id.btnTaskRedPacketRewardAction).performClick()
        // One watched video moves progress from 0 to 1 of 3.
        waitUntil { tasks.cards(R.id.layoutDailyTaskCards)[0].text(R.id.tvTaskCardProgress) == "(1/3)" }
        assertEquals("红包领取成功", ShadowToast.getTextOfLatestToast())
        // The red packet adds 0.18 to the balance.
        assertEquals("0.18", tasks.text(R.id.tvTaskBalanceValue))

        // The same day's snapshot is shown from the cache when the backend is down.
        TestBackend.restart().stop()
        // The backend was restarted and stopped at once, so this screen's requests fail and it
        // falls back to the same-day cache.
        val cached = Robolectric.buildActivity(TaskCenterActivity::class.java, Intent(app, TaskCenterActivity::class.java)).setup().get()
        waitUntil { ShadowToast.getTextOfLatestToast() == "任务接口加载失败，已展示缓存" }
        // The cache still shows the (1/3) progress recorded earlier.
        assertEquals("(1/3)", cached.cards(R.id.layoutDailyTaskCards)[0].text(R.id.tvTaskCardProgress))
    }

    private fun open(): TaskCenterActivity =
        Robolectric.buildActivity(TaskCenterActivity::class.java, Intent(app, TaskCenterActivity::class.java)).setup().get()
            .also { tasks -> waitUntil { tasks.cards(R.id.layoutSignTaskCards).size == 3 } }

    /**
     * Keeps only children that have a title view, dropping any other views in the container.
     */
    private fun TaskCenterActivity.cards(container: Int): List<View> =
        findViewById<LinearLayout>(container).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            .filter { it.findViewById<View>(R.id.tvTaskCardTitle) != null }

    /**
     * first throws NoSuchElementException when no daily card has this title.
     */
    private fun TaskCenterActivity.card(title: String) =
        cards(R.id.layoutDailyTaskCards).first { it.text(R.id.tvTaskCardTitle) == title }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun TaskCenterActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
}
