/*
 * Runs the app's home screen. Taps open other screens or de-duplicated dialogs. Balance and coin
 * labels are refreshed from DatiDebugApiGateway.assetOverview on create, on resume, and whenever a
 * check-in or red-packet dialog reports a claim. Two stacked TextViews swap roles to form a
 * vertical ticker over a locally built message list. The ticker state (index, which view is shown,
 * animating flag) is shared by the loop, the slide animation and the stop routine. onResume starts
 * the loop and onPause cancels it and resets both views.
 */
package com.dranoto.mtdzq.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {
    private lateinit var marqueePrimaryView: TextView
    private lateinit var marqueeSecondaryView: TextView
    /**
     * Handle to the single ticker loop. It is null while stopped and is checked so a second loop
     * is never launched.
     */
    private var marqueeJob: Job? = null
    /**
     * Index of the message on the visible view. It advances only when a slide finishes, not when
     * one starts.
     */
    private var marqueeIndex = 0
    /**
     * True while a slide is running, so a tick arriving mid-slide is skipped instead of starting
     * overlapping animations.
     */
    private var marqueeAnimating = false
    /**
     * Tells which of the two views is currently on screen. It flips after each completed slide, so
     * the views alternate as active and incoming.
     */
    private var marqueeShowingPrimary = true
    /**
     * Wait between slides. With the 420 ms animation, one message change takes about 3.62 s.
     */
    private val marqueeSwitchIntervalMs = 3_200L
    private val marqueeAnimDurationMs = 420L
    /**
     * Built once on first access, which happens in onCreate when the first message is shown.
     */
    private val localMarqueeMessages by lazy { buildLocalMarqueeMessages() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        SplashActivity.markMainLaunchedInProcess()
        applyAppStatusBarOverlay()

        marqueePrimaryView = findViewById(R.id.tvMarqueePrimary)
        marqueeSecondaryView = findViewById(R.id.tvMarqueeSecondary)
        // An empty list would leave the primary view blank rather than throwing.
        marqueePrimaryView.text = localMarqueeMessages.firstOrNull().orEmpty()
        marqueePrimaryView.visibility = View.VISIBLE
        // The secondary view starts hidden and acts as the first incoming view.
        marqueeSecondaryView.visibility = View.INVISIBLE

        findViewById<ImageView>(R.id.imgPlay).setOnClickListener {
            startActivity(Intent(this, QuizActivity::class.java))
        }
        findViewById<View>(R.id.ivTabQuiz).setOnClickListener {
            startActivity(Intent(this, QuizActivity::class.java))
        }
        findViewById<View>(R.id.ivTabGame).setOnClickListener {
            startActivity(Intent(this, IdiomGameActivity::class.java))
        }
        findViewById<View>(R.id.layoutTabMe).setOnClickListener {
            startActivity(Intent(this, MyActivity::class.java))
        }
        findViewById<View>(R.id.ivTabTask).setOnClickListener {
            startActivity(Intent(this, TaskCenterActivity::class.java))
        }
        findViewById<ImageView>(R.id.imgLeftBadge).setOnClickListener {
            showCheckinPopup()
        }
        findViewById<ImageView>(R.id.imgRightBadge).setOnClickListener {
            showBonusPopup()
        }
        val openWithdraw = View.OnClickListener {
            startActivity(Intent(this, WithdrawCenterActivity::class.java))
        }
        findViewById<View>(R.id.layoutBalance).setOnClickListener(openWithdraw)
        findViewById<View>(R.id.tvWithdraw).setOnClickListener(openWithdraw)
        findViewById<View>(R.id.imgMusic).setOnClickListener {
            showHomeMusicRulesPopup()
        }

        // The refresh runs only when the dialog's result bundle carries claimed=true. A result
        // without the flag is ignored.
        supportFragmentManager.setFragmentResultListener("checkin_claimed", this) { _, bundle ->
            if (bundle.getBoolean("claimed", false)) {
                loadHomeSnapshot()
            }
        }
        supportFragmentManager.setFragmentResultListener("redpacket_claimed", this) { _, bundle ->
            if (bundle.getBoolean("claimed", false)) {
                loadHomeSnapshot()
            }
        }

        loadHomeSnapshot()
    }

    override fun onResume() {
        super.onResume()
        loadHomeSnapshot()
        startMarqueeLoop()
    }

    override fun onPause() {
        super.onPause()
        stopMarqueeLoop()
    }

    /**
     * If a dialog with this tag is already attached, nothing happens, so repeated taps cannot
     * stack copies.
     */
    private fun showCheckinPopup() {
        val tag = CheckinPopupDialogFragment.TAG
        if (supportFragmentManager.findFragmentByTag(tag) != null) return
        CheckinPopupDialogFragment().show(supportFragmentManager, tag)
    }

    private fun showBonusPopup() {
        val tag = BonusPopupDialogFragment.TAG
        if (supportFragmentManager.findFragmentByTag(tag) != null) return
        BonusPopupDialogFragment().show(supportFragmentManager, tag)
    }

    private fun showHomeMusicRulesPopup() {
        val tag = "HomeMusicRulesPopupDialogFragment"
        if (supportFragmentManager.findFragmentByTag(tag) != null) return
        HomeMusicRulesPopupDialogFragment().show(supportFragmentManager, tag)
    }

    /**
     * The request runs in lifecycleScope. On success both labels are updated. Any failure shows a
     * toast with the error message, or "unknown" when the message is null.
     */
    private fun loadHomeSnapshot() {
        lifecycleScope.launch {
            runCatching {
                DatiDebugApiGateway.assetOverview()
            }.onSuccess { overview ->
                findViewById<TextView>(R.id.tvBalance).text = formatMoney(overview.optDouble("redpacket_balance"))
                findViewById<TextView>(R.id.tvCoinAmount).text = formatCoin(overview.optInt("coin_balance"))
            }.onFailure { err ->
                Toast.makeText(this@MainActivity, "首页接口加载失败: ${err.message ?: "unknown"}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun startMarqueeLoop() {
        // With zero or one message there is nothing to rotate. The list built below has ten
        // entries, so the loop does run.
        if (localMarqueeMessages.size <= 1) return
        if (marqueeJob?.isActive == true) return
        marqueeJob = lifecycleScope.launch {
            // The delay comes before each slide, so the first message stays on screen for a full
            // interval.
            while (isActive) {
                delay(marqueeSwitchIntervalMs)
                animateNextMarquee()
            }
        }
    }

    private fun stopMarqueeLoop() {
        marqueeJob?.cancel()
        marqueeJob = null
        marqueeAnimating = false
        // Cancelling a running slide skips its withEndAction. The index and active view therefore
        // stay as they were, and the old active view is restored below.
        marqueePrimaryView.animate().cancel()
        marqueeSecondaryView.animate().cancel()

        // Puts the shown view back at rest and hides the other one, so the next start begins from
        // a clean layout.
        val active = if (marqueeShowingPrimary) marqueePrimaryView else marqueeSecondaryView
        val idle = if (marqueeShowingPrimary) marqueeSecondaryView else marqueePrimaryView
        active.visibility = View.VISIBLE
        active.translationY = 0f
        active.alpha = 1f
        idle.visibility = View.INVISIBLE
        idle.translationY = 0f
        idle.alpha = 1f
    }

    private fun animateNextMarquee() {
        if (marqueeAnimating || localMarqueeMessages.isEmpty()) return
        val active = if (marqueeShowingPrimary) marqueePrimaryView else marqueeSecondaryView
        val incoming = if (marqueeShowingPrimary) marqueeSecondaryView else marqueePrimaryView
        // Wraps around: with ten messages, index 9 is followed by 0.
        val nextIndex = (marqueeIndex + 1) % localMarqueeMessages.size
        val nextText = localMarqueeMessages[nextIndex]
        // Slide by the view height, falling back to 28dp before layout
        val distance = active.height.takeIf { it > 0 }?.toFloat() ?: (resources.displayMetrics.density * 28f)

        // Set before the animators start, so the guard above covers the whole 420 ms slide.
        marqueeAnimating = true
        incoming.text = nextText
        incoming.visibility = View.VISIBLE
        // The incoming view starts one distance below and fully transparent. It rises to 0 while
        // the active view moves up to -distance and fades out.
        incoming.translationY = distance
        incoming.alpha = 0f

        // Clears any leftover animation so the two views move in step.
        active.animate().cancel()
        incoming.animate().cancel()

        active.animate()
            .translationY(-distance)
            .alpha(0f)
            .setDuration(marqueeAnimDurationMs)
            .start()
        incoming.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(marqueeAnimDurationMs)
            .withEndAction {
                // The old active view is reset, hidden, so it can serve as the next incoming view.
                // Then the index and roles are committed and the guard is released.
                active.visibility = View.INVISIBLE
                active.translationY = 0f
                active.alpha = 1f
                marqueeIndex = nextIndex
                marqueeShowingPrimary = !marqueeShowingPrimary
                marqueeAnimating = false
            }
            .start()
    }

    /**
     * Pairs each of the ten entries with an amount that cycles through the three values: index 0
     * gets 5.00, 1 gets 10.00, 2 gets 20.00, 3 gets 5.00, and so on.
     */
    private fun buildLocalMarqueeMessages(): List<String> {
        val users = listOf(
            "138****2716",
            "159****8043",
            "186****1137",
            "177****9621",
            "152****4308",
            "133****7486",
            "187****2950",
            "166****6712",
            "139****5204",
            "158****3409"
        )
        val amounts = listOf("5.00", "10.00", "20.00")
        return users.mapIndexed { index, user ->
            val amount = amounts[index % amounts.size]
            "用户$user 提现$amount"
        }
    }
}
