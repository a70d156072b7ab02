/*
 * Shows a full-screen popup where the user claims a red-packet reward by watching a rewarded ad
 * for a scene code. The popup then reports task progress and notifies the parent fragment. The
 * task and scene codes arrive through fragment arguments set by newInstance and are read in
 * onCreate. Tapping the action button runs submitClaim, which plays the ad, claims the reward with
 * the ad's show id and price, and on success posts a fragment result and dismisses. The submitting
 * flag and setActionLoading keep the button locked while one claim is in flight.
 */
package com.dranoto.mtdzq.app

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import kotlinx.coroutines.launch

class TaskRedPacketRewardPopupDialogFragment : DialogFragment() {

    private var taskCode: String = ""
    private var sceneCode: String = AdSceneCodes.TASK_MORE_REWARD
    private var actionButton: View? = null
    private var actionTextView: TextView? = null
    /**
     * Set before the coroutine starts and cleared only on failure paths, so repeated taps cannot
     * start a second ad or claim.
     */
    private var submitting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
        taskCode = arguments?.getString(ARG_TASK_CODE).orEmpty()
        // A missing or blank scene argument falls back to the task-more-reward scene, so the ad
        // and claim calls never get an empty scene.
        sceneCode = arguments?.getString(ARG_SCENE_CODE).orEmpty().ifBlank { AdSceneCodes.TASK_MORE_REWARD }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_task_red_packet_reward_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        actionButton = view.findViewById(R.id.btnTaskRedPacketRewardAction)
        actionTextView = view.findViewById(R.id.tvTaskRedPacketRewardActionText)

        view.findViewById<View>(R.id.taskRedPacketRewardMask).setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Consumes taps inside the content card so they do not fall through to the mask behind it,
        // which would dismiss the dialog.
        view.findViewById<View>(R.id.taskRedPacketRewardContent).setOnClickListener { /* ignore inner click */ }
        view.findViewById<ImageView>(R.id.imgTaskRedPacketRewardClose).setOnClickListener {
            dismissAllowingStateLoss()
        }
        actionButton?.setOnClickListener {
            submitClaim()
        }
    }

    private fun submitClaim() {
        if (submitting) return
        // If the views are not bound yet, this returns before submitting is set, so a later tap
        // can still proceed.
        val button = actionButton ?: return
        val label = actionTextView ?: return

        submitting = true
        setActionLoading(button, label, true, "领取中...")

        lifecycleScope.launch {
            // Only a Success result carries the showId and adsourcePrice needed for the claim;
            // every other result falls to the else branch.
            when (val reward = AdRewardRuntime.playReward(requireActivity(), sceneCode)) {
                is AdRewardRuntime.PlayResult.Success -> {
                    val claimResult = runCatching {
                        DatiDebugApiGateway.claimRewardScene(
                            sceneCode,
                            reward.showId,
                            reward.adsourcePrice
                        )
                    }
                    // A failed claim unlocks the button and restores its label so the user can
                    // retry; the dialog stays open.
                    val failure = claimResult.exceptionOrNull()
                    if (failure != null) {
                        submitting = false
                        setActionLoading(button, label, false, "领取更多奖励")
                        Toast.makeText(requireContext(), "红包领取失败: ${failure.message ?: "unknown"}", Toast.LENGTH_SHORT).show()
                        return@launch
                    }

                    // Progress is reported only when a task code was supplied. A report failure
                    // shows a toast but does not stop the success path below, because the reward
                    // is already claimed.
                    if (taskCode.isNotBlank()) {
                        val reportResult = runCatching { DatiDebugApiGateway.taskProgressReport(taskCode, 1) }
                        reportResult.exceptionOrNull()?.let { err ->
                            Toast.makeText(
                                requireContext(),
                                "奖励已领取，任务进度上报失败: ${err.message ?: "unknown"}",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // The parent can listen for the "redpacket_claimed" key; the bundle's
                    // "claimed" flag is always true here.
                    parentFragmentManager.setFragmentResult(
                        "redpacket_claimed",
                        Bundle().apply { putBoolean("claimed", true) }
                    )
                    Toast.makeText(requireContext(), "红包领取成功", Toast.LENGTH_SHORT).show()
                    dismissAllowingStateLoss()
                }

                else -> {
                    submitting = false
                    setActionLoading(button, label, false, "领取更多奖励")
                    // A Failure result's own message is shown, and any other non-success result
                    // uses the shared video failure text.
                    Toast.makeText(
                        requireContext(),
                        (reward as? AdRewardRuntime.PlayResult.Failure)?.message ?: AdRewardRuntime.VIDEO_FAILURE_MESSAGE,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun setActionLoading(button: View, label: TextView, loading: Boolean, text: String) {
        button.isEnabled = !loading
        button.alpha = if (loading) 0.65f else 1f
        // The label is fully visible only while loading and is transparent at rest, so the text
        // set afterwards appears only during loading.
        label.alpha = if (loading) 1f else 0f
        label.text = text
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The window fills the screen, is transparent and has no dim, so the layout's own mask
            // view draws the backdrop and receives outside taps.
            setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    companion object {
        const val TAG = "TaskRedPacketRewardPopupDialogFragment"
        private const val ARG_TASK_CODE = "task_code"
        private const val ARG_SCENE_CODE = "scene_code"

        /**
         * Pass the codes through this factory so that onCreate can read them back from the
         * arguments.
         */
        fun newInstance(taskCode: String, sceneCode: String): TaskRedPacketRewardPopupDialogFragment {
            return TaskRedPacketRewardPopupDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TASK_CODE, taskCode)
                    putString(ARG_SCENE_CODE, sceneCode)
                }
            }
        }
    }
}
