/*
 * Shows a full-screen popup after a wrong quiz answer and reports the user's choice to the parent
 * fragment manager as a fragment result under REQUEST_KEY, with action "continue" or "revived".
 * Without revive it closes itself after AUTO_DISMISS_DELAY_MS, and a tap on the mask or close icon
 * also continues. In revive mode the action button plays a reward ad, claims the QUIZ_REVIVE scene
 * on the server, polls the session for the new streak and returns it with the "revived" action.
 * The submitting flag is shared state: while it is set, every continue path is ignored, so a
 * revive in flight always ends in its own result. A fail banner is loaded when the view is created
 * and released in onDestroyView.
 */
package com.dranoto.mtdzq.app

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class QuizWrongPopupDialogFragment : DialogFragment() {
    private var reviveMode: Boolean = false
    private var autoDismissJob: Job? = null
    private var submitting: Boolean = false
    private var reviveStreakBase: Int = 0
    private var actionButton: View? = null
    private var failBannerContainer: FrameLayout? = null
    private var failBannerHandle: AdBannerRuntime.Handle? = null
    private var failBannerLoadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reviveMode = arguments?.getBoolean(ARG_ENABLE_REVIVE, false) ?: false
        // Negative bases are clamped to 0 here as well as in newInstance, so a hand-built
        // arguments bundle cannot pass one through.
        reviveStreakBase = arguments?.getInt(ARG_REVIVE_STREAK_BASE, 0)?.coerceAtLeast(0) ?: 0
        // The translucent theme only removes the title and frame; onStart still has to stretch the
        // window and clear its dim.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_quiz_wrong_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionButton = view.findViewById(R.id.btnQuizWrongAction)
        actionButton?.visibility = if (reviveMode) View.VISIBLE else View.GONE
        failBannerContainer = view.findViewById(R.id.layoutQuizFailBannerContainer)
        loadQuizFailBannerIfNeeded()

        // The mask fills the screen behind the card, so tapping outside the card continues just
        // like the close icon does.
        view.findViewById<View>(R.id.quizWrongMask).setOnClickListener {
            emitContinueAndDismiss()
        }
        // This empty listener consumes taps on the card, so they do not fall through to the mask
        // and dismiss the popup.
        view.findViewById<View>(R.id.quizWrongContent).setOnClickListener { }

        if (reviveMode) {
            view.findViewById<View>(R.id.btnQuizWrongAction).setOnClickListener {
                submitRevive()
            }
        }

        view.findViewById<ImageView>(R.id.imgQuizWrongClose).setOnClickListener {
            emitContinueAndDismiss()
        }

        if (!reviveMode) {
            // The timer runs only without revive, so a revive popup stays open until the user
            // acts.
            autoDismissJob = lifecycleScope.launch {
                delay(AUTO_DISMISS_DELAY_MS)
                if (!submitting) {
                    emitContinueAndDismiss()
                }
            }
        }
    }

    /**
     * Hides the container, then cancels any earlier load and destroys any earlier handle before
     * starting a new load, so one fragment never holds two banners.
     */
    private fun loadQuizFailBannerIfNeeded() {
        val container = failBannerContainer ?: return
        container.visibility = View.GONE
        failBannerLoadJob?.cancel()
        failBannerHandle?.destroy()
        failBannerHandle = null

        failBannerLoadJob = lifecycleScope.launch {
            val host = activity ?: return@launch
            val handle = AdBannerRuntime.show(host, container, AdSceneCodes.QUIZ_FAIL_BANNER)
            // The view may be torn down while show suspends, because onDestroyView nulls
            // failBannerContainer; in that case the new banner is destroyed instead of being
            // stored.
            if (!isAdded || failBannerContainer == null) {
                handle?.destroy()
                return@launch
            }
            failBannerHandle = handle
            // A null handle means no banner was shown, so the container stays hidden.
            container.visibility = if (handle == null) View.GONE else View.VISIBLE
        }
    }

    private fun submitRevive() {
        // Guards against a second tap while an ad or claim is still running.
        if (!reviveMode || submitting) return
        val button = actionButton ?: return
        // Cancelling the timer first keeps a pending auto-dismiss from firing during the ad.
        autoDismissJob?.cancel()
        submitting = true
        setActionLoading(button, true)
        lifecycleScope.launch {
            val reward = AdRewardRuntime.playReward(requireActivity(), AdSceneCodes.QUIZ_REVIVE)
            // Any result other than Success resets the button and shows the Failure message, or
            // VIDEO_FAILURE_MESSAGE when no Failure is given.
            if (reward !is AdRewardRuntime.PlayResult.Success) {
                submitting = false
                setActionLoading(button, false)
                val message = (reward as? AdRewardRuntime.PlayResult.Failure)?.message ?: AdRewardRuntime.VIDEO_FAILURE_MESSAGE
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                return@launch
            }
            val claimResult = runCatching {
                DatiDebugApiGateway.claimRewardScene(
                    sceneCode = AdSceneCodes.QUIZ_REVIVE,
                    showId = reward.showId,
                    adsourcePrice = reward.adsourcePrice,
                    requireIssued = true
                )
            }
            claimResult
                .onSuccess {
                    Toast.makeText(requireContext(), "复活成功", Toast.LENGTH_SHORT).show()
                    // The streak is polled before the result is emitted, so the parent receives
                    // the server's value rather than a local guess.
                    val realStreak = fetchRevivedStreakWithRetry(minExpected = reviveStreakBase)
                    emitRevivedAndDismiss(realStreak)
                }
                .onFailure { error ->
                    // A closed popup's cancellation ends the coroutine quietly.
                    if (error is CancellationException) throw error
                    // Clearing submitting re-enables the mask and close paths, so the user can
                    // still continue after a failed claim.
                    submitting = false
                    setActionLoading(button, false)
                    Toast.makeText(
                        requireContext(),
                        "复活失败: ${error.message ?: "unknown"}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
        }
    }

    // Polls the session state until the server reports a streak of at least minExpected.
    private suspend fun fetchRevivedStreakWithRetry(minExpected: Int): Int {
        // Makes up to 5 reads, 250 ms apart, and reads current_streak before falling back to
        // streak. For example, with minExpected 3 and reads of 3 and then 4, it returns 3 on the
        // first read. If no read ever succeeds, it returns 3. With minExpected 0 and every read
        // reporting 0, the best > 0 check fails each time, so all 5 reads run and it returns 0.
        val expected = minExpected.coerceAtLeast(0)
        var best = expected
        repeat(5) { attempt ->
            val json: JsonObject? = runCatching { DatiDebugApiGateway.quizSessionState() }
                .getOrNull()
            if (json != null) {
                val streak = if (json.has("current_streak")) {
                    json.optInt("current_streak", 0)
                } else {
                    json.optInt("streak", 0)
                }
                val next = streak.coerceAtLeast(0)
                if (next > best) {
                    best = next
                }
                if (best >= expected && best > 0) {
                    return best
                }
            }
            if (attempt < 4) {
                delay(250)
            }
        }
        return best
    }

    /**
     * Disabling the button blocks repeat taps, and the 0.65 alpha shows that it is busy.
     */
    private fun setActionLoading(button: View, loading: Boolean) {
        button.isEnabled = !loading
        button.alpha = if (loading) 0.65f else 1.0f
    }

    /**
     * Cancels both jobs and releases the banner before the view goes away, then drops the view
     * references so they are not kept after the view is gone.
     */
    override fun onDestroyView() {
        autoDismissJob?.cancel()
        autoDismissJob = null
        failBannerLoadJob?.cancel()
        failBannerLoadJob = null
        failBannerHandle?.destroy()
        failBannerHandle = null
        failBannerContainer = null
        actionButton = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // MATCH_PARENT makes the mask cover the whole screen, which is what makes a tap
            // outside the card reach its listener.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    private fun emitContinueAndDismiss() {
        // Ignored while a revive is in flight, so it ends in its own result instead.
        if (submitting) return
        autoDismissJob?.cancel()
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY,
            bundleOf(KEY_ACTION to ACTION_CONTINUE)
        )
        // dismissAllowingStateLoss lets this run from a coroutine even after the host has saved
        // its state.
        dismissAllowingStateLoss()
    }

    /**
     * Unlike emitContinueAndDismiss, this does not check submitting, because it is the end of the
     * revive flow that set it.
     */
    private fun emitRevivedAndDismiss(streak: Int) {
        autoDismissJob?.cancel()
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY,
            bundleOf(KEY_ACTION to ACTION_REVIVED, KEY_REVIVED_STREAK to streak.coerceAtLeast(0))
        )
        dismissAllowingStateLoss()
    }

    /**
     * Callers listen on REQUEST_KEY and read KEY_ACTION. KEY_REVIVED_STREAK is present only when
     * the action is ACTION_REVIVED.
     */
    companion object {
        const val TAG = "QuizWrongPopupDialogFragment"
        const val REQUEST_KEY = "quiz_wrong_popup_action"
        const val KEY_ACTION = "action"
        const val KEY_REVIVED_STREAK = "revived_streak"
        const val ACTION_CONTINUE = "continue"
        const val ACTION_REVIVED = "revived"
        private const val ARG_ENABLE_REVIVE = "enable_revive"
        private const val ARG_REVIVE_STREAK_BASE = "revive_streak_base"
        private const val AUTO_DISMISS_DELAY_MS = 1500L

        /**
         * Stores the flags as fragment arguments, which are restored when the dialog is
         * re-created; reviveStreakBase is clamped to at least 0.
         */
        fun newInstance(
            enableRevive: Boolean,
            reviveStreakBase: Int = 0
        ): QuizWrongPopupDialogFragment {
            return QuizWrongPopupDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_ENABLE_REVIVE, enableRevive)
                    putInt(ARG_REVIVE_STREAK_BASE, reviveStreakBase.coerceAtLeast(0))
                }
            }
        }
    }
}
