/*
 * Shows a full-screen popup telling the user a coin limit was reached, and reports its closing to
 * the parent fragment manager as an "ack" result under REQUEST_KEY. Mask taps, the close button
 * and any other dismissal caught by onDismiss all go through emitAcknowledgeOnce, whose flag
 * limits each instance to one result.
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
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import android.content.DialogInterface

class CoinLimitPopupDialogFragment : DialogFragment() {

    /**
     * Not saved in state; onDismiss skips emitting during a configuration change, so the recreated
     * popup still sends its own ack.
     */
    private var emitted: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_coin_limit_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.coinLimitMask).setOnClickListener {
            emitAcknowledgeAndDismiss()
        }
        // Swallows taps on the content so they don't reach the dismissing mask
        view.findViewById<View>(R.id.coinLimitContent).setOnClickListener { }
        view.findViewById<ImageView>(R.id.imgCoinLimitClose).setOnClickListener {
            emitAcknowledgeAndDismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Full-screen transparent window with no dimming, so the layout's mask provides the
        // backdrop.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    /**
     * Catches dismissals that bypass the mask and close button, such as back press. The emitted
     * flag keeps the explicit paths from sending a second ack. A configuration change recreates
     * the popup, so it sends none.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (activity?.isChangingConfigurations != true) emitAcknowledgeOnce()
        super.onDismiss(dialog)
    }

    private fun emitAcknowledgeAndDismiss() {
        // Emits before dismissing, so the later onDismiss finds the flag set and does not emit
        // again.
        emitAcknowledgeOnce()
        dismissAllowingStateLoss()
    }

    private fun emitAcknowledgeOnce() {
        if (emitted) return
        emitted = true
        // A listener registered for REQUEST_KEY reads KEY_ACTION and receives ACTION_ACK.
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY,
            bundleOf(KEY_ACTION to ACTION_ACK)
        )
    }

    companion object {
        const val TAG = "CoinLimitPopupDialogFragment"
        const val REQUEST_KEY = "coin_limit_popup_action"
        const val KEY_ACTION = "action"
        const val ACTION_ACK = "ack"
    }
}
