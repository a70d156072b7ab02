/*
 * Shows a full-screen translucent popup after check-in with the reward amount, and offers to
 * double it by playing a rewarded ad. The reward arrives through newInstance arguments. Tapping
 * confirm plays the ad through AdRewardRuntime, then claims the reward through
 * DatiDebugApiGateway. On success the popup shows twice the base amount, turns the button into a
 * close action and posts a "checkin_claimed" result. The submitting and doubled flags decide what
 * renderConfirmButton draws and block repeat submissions; the mask and close button dismiss
 * without claiming.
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class CheckinSuccessPopupDialogFragment : DialogFragment() {

    private lateinit var rewardView: TextView
    private lateinit var confirmButton: View
    private lateinit var confirmText: TextView
    private lateinit var doubleIcon: ImageView

    /**
     * Holds the default 100 only until onViewCreated reads the arguments; currentReward is what is
     * shown and becomes twice this after a successful claim.
     */
    private var baseReward: Int = 100
    private var currentReward: Int = 100
    /**
     * True while the ad and claim are in flight; the confirm button is disabled during that time.
     */
    private var submitting: Boolean = false
    /**
     * Set once, after a successful claim; from then on confirm closes the popup instead of playing
     * another ad.
     */
    private var doubled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_checkin_success_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rewardView = view.findViewById(R.id.tvCheckinSuccessRewardValue)
        confirmButton = view.findViewById(R.id.btnCheckinSuccessConfirm)
        confirmText = view.findViewById(R.id.tvCheckinSuccessConfirmText)
        doubleIcon = view.findViewById(R.id.ivCheckinSuccessDoubleIcon)

        // Missing arguments fall back to 100, and zero or negative values clamp to 1, so
        // newInstance(0) shows "+1" and doubles to "+2".
        baseReward = (arguments?.getInt(ARG_REWARD, 100) ?: 100).coerceAtLeast(1)
        currentReward = baseReward
        renderReward()
        renderConfirmButton()

        view.findViewById<View>(R.id.checkinSuccessMask).setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Swallows taps on the content so they don't reach the dismissing mask
        view.findViewById<View>(R.id.checkinSuccessContent).setOnClickListener { }
        view.findViewById<View>(R.id.btnCheckinSuccessConfirm).setOnClickListener {
            onTapConfirm()
        }
        view.findViewById<View>(R.id.imgCheckinSuccessClose).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Full-screen transparent window with no dimming, so the layout's own mask acts as the
        // backdrop and catches outside taps.
        dialog?.window?.apply {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    private fun onTapConfirm() {
        // Ignores taps that arrive while a submission is running, such as clicks queued before the
        // button was disabled.
        if (submitting) return
        if (doubled) {
            dismissAllowingStateLoss()
            return
        }
        submitDoubleReward()
    }

    private fun submitDoubleReward() {
        if (submitting || doubled) return
        // Flags and redraws before launching, so the button shows the loading state for the whole
        // ad.
        submitting = true
        renderConfirmButton()
        // lifecycleScope is cancelled when the fragment is destroyed, so closing the popup mid-ad
        // abandons the wait and the claim.
        lifecycleScope.launch {
            val activity = requireActivity()
            // Only a Success result goes on to the claim call, which needs the ad's showId and
            // adsourcePrice.
            when (val play = AdRewardRuntime.playReward(activity, AdSceneCodes.CHECKIN_DOUBLE)) {
                is AdRewardRuntime.PlayResult.Success -> runCatching {
                    DatiDebugApiGateway.claimRewardScene(
                        AdSceneCodes.CHECKIN_DOUBLE,
                        play.showId,
                        play.adsourcePrice
                    )
                }.onSuccess {
                    submitting = false
                    doubled = true
                    // Derived from baseReward rather than currentReward, so a base of 100 always
                    // becomes 200 and is never doubled twice.
                    currentReward = baseReward * 2
                    renderReward()
                    renderConfirmButton()
                    // Posted only after a successful claim, so the host hears nothing when the
                    // popup is closed without doubling.
                    parentFragmentManager.setFragmentResult(
                        "checkin_claimed",
                        Bundle().apply { putBoolean("claimed", true) }
                    )
                    Toast.makeText(requireContext(), "翻倍成功", Toast.LENGTH_SHORT).show()
                }.onFailure { error ->
                    // A closed popup's cancellation ends the coroutine quietly.
                    if (error is CancellationException) throw error
                    // Clears the flag so the user can tap again to retry.
                    submitting = false
                    renderConfirmButton()
                    Toast.makeText(
                        requireContext(),
                        "翻倍失败: ${error.message ?: "unknown"}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                else -> {
                    submitting = false
                    renderConfirmButton()
                    Toast.makeText(
                        requireContext(),
                        (play as? AdRewardRuntime.PlayResult.Failure)?.message ?: AdRewardRuntime.VIDEO_FAILURE_MESSAGE,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun renderReward() {
        rewardView.text = "+$currentReward"
    }

    /**
     * submitting is checked before doubled, so the loading state wins; only the doubled state
     * hides the icon and drops the text margin to 0.
     */
    private fun renderConfirmButton() {
        confirmButton.isEnabled = !submitting
        confirmButton.alpha = if (submitting) 0.65f else 1f
        when {
            submitting -> {
                doubleIcon.visibility = View.VISIBLE
                confirmText.text = "加载中..."
                updateConfirmTextStartMargin(4)
            }
            doubled -> {
                doubleIcon.visibility = View.GONE
                confirmText.text = "我知道了"
                updateConfirmTextStartMargin(0)
            }
            else -> {
                doubleIcon.visibility = View.VISIBLE
                confirmText.text = "点击翻倍"
                updateConfirmTextStartMargin(4)
            }
        }
    }

    /**
     * Converts dp to px by screen density, truncating, so 4dp at density 2.75 gives 11px. Layout
     * params are reassigned only when the margin changes, and the method returns quietly if the
     * params carry no margins.
     */
    private fun updateConfirmTextStartMargin(marginDp: Int) {
        val lp = confirmText.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val marginPx = (marginDp * resources.displayMetrics.density).toInt()
        if (lp.marginStart == marginPx) return
        lp.marginStart = marginPx
        confirmText.layoutParams = lp
    }

    companion object {
        const val TAG = "CheckinSuccessPopupDialogFragment"
        private const val ARG_REWARD = "reward"

        /**
         * Keeps the reward in the arguments bundle, so onViewCreated can still read it after the
         * fragment is recreated.
         */
        fun newInstance(reward: Int): CheckinSuccessPopupDialogFragment {
            return CheckinSuccessPopupDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_REWARD, reward)
                }
            }
        }
    }
}
