/*
 * Shows a reward amount as a full-screen, transparent popup. The text is stored in the fragment
 * arguments by newInstance and read back once the view is created. The background mask, the close
 * icon and the action button each dismiss the popup. Taps on the content panel are caught and do
 * nothing.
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
import androidx.fragment.app.DialogFragment

class TaskCoinRewardPopupDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a translucent, title-less theme so only the inflated layout is visible.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_task_coin_reward_popup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or blank argument shows "+0".
        val amountText = arguments?.getString(ARG_AMOUNT_TEXT).orEmpty().ifBlank { "+0" }

        view.findViewById<TextView>(R.id.tvTaskCoinRewardAmount).text = amountText
        view.findViewById<View>(R.id.taskCoinRewardMask).setOnClickListener {
            // Allowing state loss avoids an exception when a tap arrives after the host has saved
            // its state.
            dismissAllowingStateLoss()
        }
        // An empty listener consumes taps on the panel, so they do nothing rather than falling
        // through.
        view.findViewById<View>(R.id.taskCoinRewardContent).setOnClickListener {}
        view.findViewById<ImageView>(R.id.imgTaskCoinRewardClose).setOnClickListener {
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.btnTaskCoinRewardAction).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, after the dialog window exists. It fills the screen with no background
        // or dimming, so the layout's own mask is the only backdrop.
        dialog?.window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    companion object {
        const val TAG = "TaskCoinRewardPopupDialogFragment"
        private const val ARG_AMOUNT_TEXT = "amount_text"

        /**
         * Putting the text in arguments lets it survive fragment recreation, unlike a constructor
         * parameter.
         */
        fun newInstance(amountText: String): TaskCoinRewardPopupDialogFragment =
            TaskCoinRewardPopupDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_AMOUNT_TEXT, amountText)
                }
            }
    }
}
