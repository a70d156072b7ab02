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

class IdiomSuccessPopupDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_idiom_success_popup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.idiomSuccessMask).setOnClickListener { dismissAllowingStateLoss() }
        // Swallows taps on the content so they don't reach the dismissing mask
        view.findViewById<View>(R.id.idiomSuccessContent).setOnClickListener { }
        view.findViewById<ImageView>(R.id.imgIdiomSuccessClose).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.btnIdiomSuccessReplay).setOnClickListener {
            parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTION to ACTION_REPLAY))
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Full screen, transparent and undimmed: the layout's mask view draws the backdrop.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    companion object {
        private const val REQUEST_KEY = "idiom_success_popup_action"
        private const val KEY_ACTION = "action"
        private const val ACTION_REPLAY = "replay"
    }
}
