/*
 * Shows a full-screen popup where the user plays a rewarded ad and then claims a cash reward, up
 * to three times per fragment instance, with a ten-second wait between claims. A tap on the action
 * button runs submitMoreReward, which plays the ad through AdRewardRuntime and sends the ad's show
 * id and price to DatiDebugApiGateway. It then adds the returned amount to a running total and
 * posts a result to the parent fragment manager. The fields submitting, claimedTimes and
 * cooldownLeftSec hold the claim state, and each path that changes them calls renderUi to redraw
 * the button.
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
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class WithdrawRewardPopupDialogFragment : DialogFragment() {

    /**
     * These are null before onViewCreated and after onDestroyView, and submitMoreReward and
     * renderUi return early when any of them is null.
     */
    private var actionButton: View? = null
    private var actionTextView: TextView? = null
    private var amountValueView: TextView? = null

    /**
     * True from the button tap until the server claim succeeds or fails, and while it is set
     * renderUi keeps the button disabled.
     */
    private var submitting: Boolean = false
    private var cooldownJob: Job? = null
    private var cooldownLeftSec: Int = 0
    /**
     * Counts successful claims, including zero-amount ones; like the other plain fields it is not
     * saved in the state bundle, so a recreated fragment starts again at zero.
     */
    private var claimedTimes: Int = 0
    private var totalRewardAmount: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The translucent theme lets the layout's own mask and card form the popup, and onStart
        // then stretches the window over the whole screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_withdraw_reward_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionButton = view.findViewById(R.id.btnWithdrawRewardAction)
        actionTextView = view.findViewById(R.id.tvWithdrawRewardActionText)
        amountValueView = view.findViewById(R.id.tvWithdrawRewardAmountValue)

        view.findViewById<View>(R.id.withdrawRewardMask).setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The empty listener keeps taps on the card from falling through to the mask, which would
        // dismiss the popup.
        view.findViewById<View>(R.id.withdrawRewardContent).setOnClickListener {
            // consume click
        }
        view.findViewById<ImageView>(R.id.imgWithdrawRewardClose).setOnClickListener {
            dismissAllowingStateLoss()
        }

        actionButton?.setOnClickListener {
            submitMoreReward()
        }
        renderUi()
    }

    private fun submitMoreReward() {
        // Repeats the disabled-button check in code, so a tap during a claim or countdown does
        // nothing.
        if (submitting || cooldownLeftSec > 0) {
            return
        }
        if (claimedTimes >= MAX_CLAIM_TIMES_PER_ROUND) {
            return
        }
        val btn = actionButton ?: return
        val tv = actionTextView ?: return
        submitting = true
        btn.isEnabled = false
        tv.text = "领取中..."
        tv.alpha = 1f

        lifecycleScope.launch {
            when (val playResult = AdRewardRuntime.playReward(requireActivity(), SCENE_CODE)) {
                // Any result other than Success resets the button without calling the server; a
                // Failure supplies its own message, and any other kind falls back to
                // VIDEO_FAILURE_MESSAGE.
                !is AdRewardRuntime.PlayResult.Success -> {
                    submitting = false
                    renderUi()
                    Toast.makeText(
                        requireContext(),
                        (playResult as? AdRewardRuntime.PlayResult.Failure)?.message ?: AdRewardRuntime.VIDEO_FAILURE_MESSAGE,
                        Toast.LENGTH_SHORT,
                    ).show()
                }
                is AdRewardRuntime.PlayResult.Success -> {
                    // runCatching also catches CancellationException, which is why onFailure
                    // rethrows it.
                    runCatching {
                        DatiDebugApiGateway.claimRewardScene(
                            sceneCode = SCENE_CODE,
                            showId = playResult.showId,
                            adsourcePrice = playResult.adsourcePrice,
                        )
                    }.onSuccess { json ->
                        val amount = json.optDouble("reward_amount", 0.0).coerceAtLeast(0.0)
                        if (amount > 0) {
                            totalRewardAmount += amount
                        }
                        claimedTimes += 1
                        // Sent after every successful claim, even a zero-amount one, with
                        // BUNDLE_KEY_CLAIMED set to true.
                        parentFragmentManager.setFragmentResult(
                            RESULT_KEY,
                            Bundle().apply { putBoolean(BUNDLE_KEY_CLAIMED, true) },
                        )
                        if (amount > 0) {
                            Toast.makeText(
                                requireContext(),
                                "红包领取成功 +${formatMoney(amount)}元",
                                Toast.LENGTH_SHORT,
                            ).show()
                        } else {
                            Toast.makeText(requireContext(), "红包领取成功", Toast.LENGTH_SHORT).show()
                        }
                        submitting = false
                        // After the first and second claims a ten-second countdown starts; after
                        // the third, renderUi shows the finished state and the button stays
                        // disabled for the rest of this popup.
                        if (claimedTimes < MAX_CLAIM_TIMES_PER_ROUND) {
                            startCooldown(CLAIM_COOLDOWN_SEC)
                        } else {
                            renderUi()
                        }
                    }.onFailure { throwable ->
                        // A closed popup's cancellation ends the coroutine quietly.
                        if (throwable is CancellationException) throw throwable
                        submitting = false
                        renderUi()
                        Toast.makeText(
                            requireContext(),
                            "领取失败: ${throwable.message ?: "unknown"}",
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                }
            }
        }
    }

    private fun startCooldown(seconds: Int) {
        // Cancels any earlier countdown so that two loops never decrement the same counter.
        cooldownJob?.cancel()
        cooldownLeftSec = seconds.coerceAtLeast(0)
        renderUi()
        cooldownJob = lifecycleScope.launch {
            // Ticks once a second, 10 then 9 down to 0, redrawing on each tick; the redraw at 0
            // falls to the ready branch and re-enables the button.
            while (isActive && cooldownLeftSec > 0) {
                delay(1000L)
                cooldownLeftSec = (cooldownLeftSec - 1).coerceAtLeast(0)
                renderUi()
            }
        }
    }

    private fun renderUi() {
        val btn = actionButton ?: return
        val tv = actionTextView ?: return
        val amt = amountValueView ?: return
        amt.text = "+${formatMoney(totalRewardAmount)}"
        // Branch order sets priority: a claim in flight, then a finished round, then a countdown,
        // then ready.
        when {
            submitting -> {
                btn.isEnabled = false
                btn.alpha = 0.65f
                tv.text = "领取中..."
                tv.alpha = 1f
            }
            claimedTimes >= MAX_CLAIM_TIMES_PER_ROUND -> {
                btn.isEnabled = false
                btn.alpha = 0.6f
                tv.text = "本轮已完成"
                tv.alpha = 1f
            }
            cooldownLeftSec > 0 -> {
                btn.isEnabled = false
                btn.alpha = 0.6f
                tv.text = "${cooldownLeftSec}s后可领"
                tv.alpha = 1f
            }
            else -> {
                btn.isEnabled = true
                btn.alpha = 1f
                tv.text = "领取更多奖励"
                tv.alpha = 1f
            }
        }
    }

    override fun onDestroyView() {
        // The countdown is cancelled so it stops redrawing once the views are released.
        cooldownJob?.cancel()
        cooldownJob = null
        actionButton = null
        actionTextView = null
        amountValueView = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog has been created; full-size layout, a transparent
        // background and no dimming let the layout's mask cover the screen.
        val dialogWindow = dialog?.window ?: return
        dialogWindow.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    private fun formatMoney(value: Double): String {
        // Locale.US keeps a dot as the decimal separator on every device, so 0.5 shows as 0.50.
        return String.format(Locale.US, "%.2f", value)
    }

    companion object {
        const val TAG = "WithdrawRewardPopupDialogFragment"
        const val RESULT_KEY = "withdraw_more_reward_claimed"
        const val BUNDLE_KEY_CLAIMED = "claimed"
        private const val SCENE_CODE = AdSceneCodes.WITHDRAW_MORE_REWARD
        private const val CLAIM_COOLDOWN_SEC = 10
        private const val MAX_CLAIM_TIMES_PER_ROUND = 3
    }
}
