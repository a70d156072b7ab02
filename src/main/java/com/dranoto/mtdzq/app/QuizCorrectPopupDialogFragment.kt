/*
 * Shows a full-screen translucent popup after a correct quiz answer, with the coin gain passed
 * through newInstance's arguments. Tapping the mask or the close icon, the 1.5 s timer, and a
 * successful extra-reward claim all go through emitContinueAndDismiss, which posts a "continue"
 * result under REQUEST_KEY to the parent fragment manager. The action button plays a rewarded ad,
 * then claims the reward scene with the ad's show id and price. The submitting flag blocks repeat
 * taps and keeps the timer from closing the popup during a claim; a failed ad or claim re-enables
 * the button and leaves the popup open.
 */
package com.dranoto.mtdzq.app

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class QuizCorrectPopupDialogFragment : DialogFragment() {

    /**
     * Kept so the claim flow can toggle its loading state; cleared in onDestroyView.
     */
    private var actionButton: View? = null
    /**
     * Cancelled when a claim starts, on every dismiss path and in onDestroyView.
     */
    private var autoDismissJob: Job? = null
    /**
     * Set on the button tap and reset only when the ad or the claim fails; after a success it
     * stays set because the popup is closing.
     */
    private var submitting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_quiz_correct_popup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to 0, which shows as "+0".
        val coinGain = arguments?.getInt(ARG_COIN_GAIN, 0) ?: 0

        // 5 shows as "+5"; -3 shows as "-3" because a negative number already carries its sign.
        view.findViewById<TextView>(R.id.tvQuizCorrectGainAmount).text =
            if (coinGain >= 0) "+$coinGain" else coinGain.toString()

        actionButton = view.findViewById(R.id.btnQuizCorrectAction)

        view.findViewById<View>(R.id.quizCorrectMask).setOnClickListener { emitContinueAndDismiss() }
        // Swallow clicks on the content so they don't reach the mask
        view.findViewById<View>(R.id.quizCorrectContent).setOnClickListener { }
        view.findViewById<View>(R.id.btnQuizCorrectAction).setOnClickListener { submitMoreReward() }
        view.findViewById<ImageView>(R.id.imgQuizCorrectClose).setOnClickListener { emitContinueAndDismiss() }

        // Close automatically unless a reward claim is in progress
        autoDismissJob = lifecycleScope.launch {
            delay(AUTO_DISMISS_DELAY_MS)
            if (!submitting) {
                emitContinueAndDismiss()
            }
        }
    }

    private fun submitMoreReward() {
        // Ignores a second tap while a claim is running.
        if (submitting) return
        // After onDestroyView the button is null, so a late tap does nothing.
        val action = actionButton ?: return
        // Stops the timer before the ad plays so the popup can't close underneath it.
        autoDismissJob?.cancel()
        submitting = true
        setActionLoading(action, true)
        lifecycleScope.launch {
            // Any result other than Success falls to the else branch.
            when (val adResult = AdRewardRuntime.playReward(requireActivity(), AdSceneCodes.QUIZ_MORE_REWARD)) {
                is AdRewardRuntime.PlayResult.Success -> {
                    val result = runCatching {
                        DatiDebugApiGateway.claimRewardScene(
                            AdSceneCodes.QUIZ_MORE_REWARD,
                            adResult.showId,
                            adResult.adsourcePrice
                        )
                    }
                    result
                        .onSuccess { data ->
                            val reward = data.optInt("reward_coin", 0).takeIf { it > 0 }
                            val gain = reward ?: data.optInt("coin_gain", 0)
                            val message = if (gain > 0) "领取成功 +${gain}金币" else "领取成功"
                            android.widget.Toast.makeText(requireContext(), message, android.widget.Toast.LENGTH_SHORT).show()
                            emitContinueAndDismiss()
                        }
                        .onFailure { e ->
                            // A closed popup's cancellation ends the coroutine quietly.
                            if (e is CancellationException) throw e
                            // Re-enables the button for another try; the timer is not restarted,
                            // so the popup stays open until the user closes it.
                            submitting = false
                            setActionLoading(action, false)
                            android.widget.Toast.makeText(
                                requireContext(),
                                "领取失败: ${e.message ?: "unknown"}",
                                android.widget.Toast.LENGTH_SHORT
                            ).show()
                        }
                }

                else -> {
                    submitting = false
                    setActionLoading(action, false)
                    android.widget.Toast.makeText(
                        requireContext(),
                        (adResult as? AdRewardRuntime.PlayResult.Failure)?.message ?: AdRewardRuntime.VIDEO_FAILURE_MESSAGE,
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun setActionLoading(action: View, loading: Boolean) {
        // While loading, the button is disabled and dimmed to 65% opacity.
        action.isEnabled = !loading
        action.alpha = if (loading) 0.65f else 1f
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away so a pending timer can't dismiss afterwards.
        autoDismissJob?.cancel()
        autoDismissJob = null
        actionButton = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Fills the screen with a transparent, undimmed window so only the layout's own mask shows
        // behind the content; if there is no window, nothing changes.
        dialog?.window?.apply {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    private fun emitContinueAndDismiss() {
        // Cancels the timer so a pending delay can't post a second result.
        autoDismissJob?.cancel()
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY,
            bundleOf(KEY_ACTION to ACTION_CONTINUE)
        )
        // Allows state loss because this can run from a coroutine or timer after the host's state
        // has been saved.
        dismissAllowingStateLoss()
    }

    companion object {
        const val REQUEST_KEY = "quiz_correct_popup_action"
        const val KEY_ACTION = "action"
        const val ACTION_CONTINUE = "continue"
        private const val AUTO_DISMISS_DELAY_MS = 1500L
        private const val ARG_COIN_GAIN = "coin_gain"
        const val TAG = "QuizCorrectPopupDialogFragment"

        /**
         * The gain goes into the arguments, so it is still there when the fragment is re-created.
         */
        fun newInstance(coinGain: Int): QuizCorrectPopupDialogFragment {
            return QuizCorrectPopupDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_COIN_GAIN, coinGain)
                }
            }
        }
    }
}
