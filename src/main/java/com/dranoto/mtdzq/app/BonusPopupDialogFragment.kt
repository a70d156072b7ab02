/*
 * Shows a full-screen translucent dialog where the user claims red-packet rewards by watching a
 * rewarded ad, which is then reported to the server. submitClaim plays the ad through
 * AdRewardRuntime, passes the resulting showId and price to DatiDebugApiGateway.claimRewardScene,
 * and folds the JSON reply into the round-state fields. Those fields are the only input to
 * refreshBonusUi, which is called after every change to redraw the button and texts. A cooldown
 * coroutine counts down between extra claims. onDestroyView clears the view references, so
 * refreshBonusUi does nothing once the view is gone.
 */
package com.dranoto.mtdzq.app

import android.graphics.Color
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
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BonusPopupDialogFragment : DialogFragment() {

    private var receiveButton: View? = null
    private var receiveTextView: TextView? = null
    private var amountValueView: TextView? = null
    private var rewardTextView: TextView? = null
    private var hintTextView: TextView? = null

    /**
     * Round total shown in the amount view; taken from the server's round_total_amount when
     * present, otherwise summed locally from reward_amount.
     */
    private var roundTotalAmount: Double = 0.0
    /**
     * Counts successful claims the server reports under the extra scene; once it reaches
     * MAX_EXTRA_CLAIM_TIMES the button stays disabled for this fragment instance.
     */
    private var extraClaimTimes: Int = 0
    private var cooldownLeftSec: Int = 0
    private var hasPrimaryClaimed: Boolean = false
    /**
     * Set while an ad or claim request is in flight to block double taps; every failure path
     * clears it, and so does the end of the success path.
     */
    private var submitting: Boolean = false

    private var cooldownJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_bonus_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        receiveButton = view.findViewById(R.id.btnBonusReceive)
        receiveTextView = view.findViewById(R.id.tvBonusReceiveText)
        amountValueView = view.findViewById(R.id.tvBonusAmountValue)
        rewardTextView = view.findViewById(R.id.tvBonusRewardText)
        hintTextView = view.findViewById(R.id.tvBonusHint)

        refreshBonusUi()

        val mask = view.findViewById<View>(R.id.bonusMask)
        mask.setOnClickListener { dismissAllowingStateLoss() }
        // The empty listener makes the content card consume taps, so only taps outside it reach
        // the mask and dismiss.
        view.findViewById<View>(R.id.bonusContent).setOnClickListener { }

        view.findViewById<ImageView>(R.id.imgBonusClose).setOnClickListener {
            dismissAllowingStateLoss()
        }

        receiveButton?.setOnClickListener { submitClaim() }
    }

    private fun submitClaim() {
        // Mirrors the disabled states in refreshBonusUi, so a stray click can never start a second
        // ad.
        if (submitting || cooldownLeftSec > 0 || extraClaimTimes >= MAX_EXTRA_CLAIM_TIMES) return
        val button = receiveButton ?: return

        submitting = true
        button.isEnabled = false
        refreshBonusUi()

        // The first claim of a round uses the primary scene, later ones the extra scene.
        val scene = if (!hasPrimaryClaimed && extraClaimTimes <= 0 && !(roundTotalAmount > 0.0)) {
            // Primary is chosen only while nothing has been claimed at all; for example, a nonzero
            // roundTotalAmount alone already switches to the extra scene.
            SCENE_PRIMARY
        } else {
            SCENE_EXTRA
        }

        lifecycleScope.launch {
            // Suspends until the ad finishes; only Success goes on to the server claim, and every
            // other result falls into the else branch.
            when (val playResult = AdRewardRuntime.playReward(requireActivity(), scene)) {
                is AdRewardRuntime.PlayResult.Success -> {
                    val rewardResult = runCatching {
                        DatiDebugApiGateway.claimRewardScene(
                            sceneCode = scene,
                            showId = playResult.showId,
                            adsourcePrice = playResult.adsourcePrice
                        )
                    }
                    // On a network or parse failure the state is reset here, because return@launch
                    // skips the reset at the end of the coroutine.
                    val json = rewardResult.getOrElse { error ->
                        submitting = false
                        refreshBonusUi()
                        Toast.makeText(
                            requireContext(),
                            "红包领取失败: ${friendlyError(error.message)}",
                            Toast.LENGTH_SHORT
                        ).show()
                        return@launch
                    }

                    // State is updated from the scene the server says it used, which may differ
                    // from the requested one; an absent field falls back to the requested scene.
                    val sceneUsed = json.optString("scene_code_used", scene)
                    val rewardAmount = json.optDouble("reward_amount", 0.0).coerceAtLeast(0.0)
                    // -1.0 marks a missing field; any negative value falls back to local
                    // accumulation, for example 0.30 plus a reward of 0.20 gives 0.50.
                    val roundAfter = json.optDouble("round_total_amount", -1.0)
                    roundTotalAmount = if (roundAfter >= 0.0) {
                        roundAfter
                    } else {
                        roundTotalAmount + rewardAmount
                    }

                    if (sceneUsed == SCENE_EXTRA) {
                        extraClaimTimes += 1
                        // The cooldown defaults to 10 s when the server omits it. No cooldown
                        // starts after the last allowed extra claim, since the limit branch
                        // already disables the button.
                        val cooldown = json.optInt("cooldown_sec", EXTRA_CLAIM_COOLDOWN_SEC)
                            .coerceAtLeast(0)
                        if (extraClaimTimes < MAX_EXTRA_CLAIM_TIMES && cooldown > 0) {
                            startCooldown(cooldown)
                        }
                    } else if (sceneUsed == SCENE_PRIMARY) {
                        hasPrimaryClaimed = true
                    }

                    // Tells the parent fragment manager about each successful claim under the key
                    // redpacket_claimed.
                    parentFragmentManager.setFragmentResult(
                        "redpacket_claimed",
                        Bundle().apply { putBoolean("claimed", true) }
                    )

                    val toastText = if (rewardAmount > 0.0) {
                        "领取成功 +${formatMoney(rewardAmount)}元"
                    } else {
                        "领取成功"
                    }
                    Toast.makeText(requireContext(), toastText, Toast.LENGTH_SHORT).show()
                }

                else -> {
                    submitting = false
                    refreshBonusUi()
                    // Any non-Failure result that is not Success shows the generic video failure
                    // message.
                    val failure = playResult as? AdRewardRuntime.PlayResult.Failure
                    Toast.makeText(
                        requireContext(),
                        failure?.message ?: AdRewardRuntime.VIDEO_FAILURE_MESSAGE,
                        Toast.LENGTH_SHORT
                    ).show()
                    return@launch
                }
            }

            // Reached only after a successful claim; both failure branches return earlier.
            submitting = false
            refreshBonusUi()
        }
    }

    private fun startCooldown(seconds: Int) {
        // Cancelling the previous loop keeps two loops from each decrementing the counter once per
        // second.
        cooldownJob?.cancel()
        cooldownLeftSec = seconds.coerceAtLeast(0)
        refreshBonusUi()
        cooldownJob = lifecycleScope.launch {
            // Redraws every second; when the counter hits 0, refreshBonusUi re-enables the button,
            // so a 10 s cooldown takes ten ticks.
            while (isActive && cooldownLeftSec > 0) {
                delay(1000)
                cooldownLeftSec = (cooldownLeftSec - 1).coerceAtLeast(0)
                refreshBonusUi()
            }
        }
    }

    /**
     * Writes default texts first, then the when overrides them in priority order: submitting,
     * limit reached, cooldown. The last two branches produce identical output.
     */
    private fun refreshBonusUi() {
        val button = receiveButton ?: return
        val btnText = receiveTextView ?: return
        val amountText = amountValueView ?: return
        val rewardText = rewardTextView ?: return
        val hintText = hintTextView ?: return

        val totalText = formatMoney(roundTotalAmount.coerceAtLeast(0.0))
        amountText.text = totalText
        amountText.alpha = 1f
        rewardText.text = "恭喜获得奖励"
        rewardText.alpha = 1f
        hintText.text = "点击上方按钮播放广告"
        hintText.alpha = 1f
        btnText.text = "立即领取"
        btnText.alpha = 1f

        val enabled: Boolean
        when {
            submitting -> {
                enabled = false
                btnText.text = "领取中..."
                btnText.alpha = 1f
                hintText.text = "奖励发放中，请稍候"
                hintText.alpha = 1f
            }

            extraClaimTimes >= MAX_EXTRA_CLAIM_TIMES -> {
                enabled = false
                btnText.text = "本轮已完成"
                btnText.alpha = 1f
                hintText.text = "本场景追加领取次数已达上限"
                hintText.alpha = 1f
            }

            cooldownLeftSec > 0 -> {
                enabled = false
                btnText.text = "${cooldownLeftSec}s后可领"
                btnText.alpha = 1f
                hintText.text = "追加领取冷却中"
                hintText.alpha = 1f
            }

            hasPrimaryClaimed || extraClaimTimes > 0 || roundTotalAmount > 0.0 -> {
                enabled = true
                btnText.text = "立即领取"
                btnText.alpha = 1f
                hintText.text = "点击上方按钮播放广告"
                hintText.alpha = 1f
            }

            else -> {
                enabled = true
                btnText.text = "立即领取"
                btnText.alpha = 1f
                hintText.text = "点击上方按钮播放广告"
                hintText.alpha = 1f
            }
        }

        button.isEnabled = enabled
        // A slightly lighter fade distinguishes an in-flight claim from the other disabled states.
        button.alpha = when {
            enabled -> 1f
            submitting -> 0.65f
            else -> 0.6f
        }
    }

    /**
     * Maps two known server error substrings, ignoring case, to localized messages; null becomes
     * "unknown" and anything else is shown as-is.
     */
    private fun friendlyError(raw: String?): String {
        val message = raw ?: return "unknown"
        if (message.contains("round claim times exceeded", ignoreCase = true)) {
            return "本轮可领取次数已用完"
        }
        if (message.contains("cooldown not finished", ignoreCase = true)) {
            return "冷却中，请稍后再试"
        }
        return message
    }

    private fun formatMoney(value: Double): String {
        // Locale.US keeps a dot decimal separator whatever the device locale, so 0.5 always shows
        // as 0.50.
        return String.format(Locale.US, "%.2f", value)
    }

    override fun onDestroyView() {
        // lifecycleScope belongs to the fragment rather than its view, so without this cancel the
        // countdown would keep running after the view is destroyed.
        cooldownJob?.cancel()
        cooldownJob = null
        receiveButton = null
        receiveTextView = null
        amountValueView = null
        rewardTextView = null
        hintTextView = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Makes the window full-screen, transparent and undimmed, so the layout's own mask
        // provides the backdrop and receives outside taps.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    companion object {
        const val TAG = "BonusPopupDialogFragment"

        private const val SCENE_PRIMARY = AdSceneCodes.SURPRISE_REDPACKET
        private const val SCENE_EXTRA = AdSceneCodes.SURPRISE_REDPACKET_MORE
        /**
         * Limits extra-scene claims per dialog instance; the primary claim does not count toward
         * it.
         */
        private const val MAX_EXTRA_CLAIM_TIMES = 3
        private const val EXTRA_CLAIM_COOLDOWN_SEC = 10
    }
}
