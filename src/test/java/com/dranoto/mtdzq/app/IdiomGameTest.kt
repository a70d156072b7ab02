/*
 * Plays the idiom game activity against a restarted test backend, taking the right answer for each
 * shown question from the idiom array of the questions.json test resource. The helpers read the
 * question, list the grid's character cells and report loaded only when no fragment is showing and
 * all cells are enabled. tap spells a string by clicking, for each character, the first cell that
 * shows it. One test answers right and then wrong, replaying from each popup. The other shifts the
 * server clock back so the round's countdown runs out while the activity is stopped.
 */
package com.dranoto.mtdzq.app

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dranoto.mtdzq.TestBackend
import com.dranoto.mtdzq.waitUntil
import com.google.gson.JsonParser
import datiserver.DatiServer
import java.time.Clock
import java.time.Duration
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
class IdiomGameTest {
    @Before
    fun setUp() {
        TestBackend.restart()
    }

    @Test
    fun successAndFailurePopupsReplayANewRound() {
        // open returns only after the board is loaded, so the first question is on screen.
        val game = open()
        val first = game.question()
        // Spelling the correct answer in order submits it and brings up the success popup.
        game.tap(ANSWERS.getValue(first))
        game.popup("IdiomSuccessPopupDialogFragment").requireView().findViewById<View>(R.id.btnIdiomSuccessReplay).performClick()
        // A changed question plus loaded proves a fresh round started, not only that the popup
        // closed.
        waitUntil { game.loaded() && game.question() != first }

        val second = game.question()
        // Reversing uses the same board characters in a different order; a four-character answer
        // is spelled 4-3-2-1, so the submission is wrong.
        game.tap(ANSWERS.getValue(second).reversed())
        game.popup("IdiomFailPopupDialogFragment").requireView().findViewById<View>(R.id.btnIdiomFailReplay).performClick()
        waitUntil { game.loaded() && game.question() != second }

        game.findViewById<View>(R.id.btnIdiomRule).performClick()
        // popup() waits for the rules popup's view, so this call is the check.
        game.popup("IdiomRulesPopupDialogFragment")
    }

    @Test
    fun countdownTimeoutSubmitsAFailure() {
        // The round's countdown runs on the wall clock to the server's expire_at (its clock + 60 s):
        // a server clock 57 s behind leaves the round about 3 s.
        TestBackend.restart(Clock.offset(Clock.system(DatiServer.ZONE), Duration.ofSeconds(-57)))
        val controller = Robolectric.buildActivity(IdiomGameActivity::class.java).setup()
        val game = controller.get().also { game -> waitUntil { game.loaded() } }
        // The round runs out while the screen is in the background; its popup waits for the return.
        controller.pause().stop().saveInstanceState(Bundle())
        // Each poll advances the main looper by 1 s so the countdown ticks, and then checks for
        // the timeout toast.
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            ShadowToast.getTextOfLatestToast() == "时间已到，挑战失败"
        }
        // Back in the foreground, the pending fail popup is shown, and popup() waits for it.
        controller.start().resume()
        game.popup("IdiomFailPopupDialogFragment")
    }

    private fun open(): IdiomGameActivity = Robolectric.buildActivity(
        IdiomGameActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), IdiomGameActivity::class.java),
    ).setup().get().also { game -> waitUntil { game.loaded() } }

    private fun IdiomGameActivity.question() = findViewById<TextView>(R.id.tvIdiomQuestion).text.toString()

    /**
     * Casts every grid child to TextView; a child of any other type would make this throw.
     */
    private fun IdiomGameActivity.cells(): List<TextView> =
        findViewById<GridLayout>(R.id.layoutIdiomGrid).let { grid -> (0 until grid.childCount).map { grid.getChildAt(it) as TextView } }

    /**
     * Used as the ready signal: no popup is open and every cell accepts taps.
     */
    private fun IdiomGameActivity.loaded() = supportFragmentManager.fragments.isEmpty() && cells().all { it.isEnabled }

    /** Taps the board's characters in the order given; the last one fills the answer and submits. */
    private fun IdiomGameActivity.tap(chars: String) =
        chars.forEach { c -> cells().first { it.text == c.toString() }.performClick() }

    private fun IdiomGameActivity.popup(tag: String): DialogFragment {
        // Waits until the dialog's view exists, not just the fragment, so requireView works for
        // callers.
        waitUntil { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    /**
     * Maps each idiom question to its answer. associate keeps the last answer for a repeated
     * question, and !! fails at class load if the resource is missing.
     */
    private companion object {
        /** The stand-in's idiom questions and their answers. */
        val ANSWERS: Map<String, String> = IdiomGameTest::class.java.getResourceAsStream("/datiserver/questions.json")!!
            .reader().use { JsonParser.parseReader(it) }.asJsonObject.getAsJsonArray("idiom")
            .associate { it.asJsonObject.get("question").asString to it.asJsonObject.get("answer").asString }
    }
}
