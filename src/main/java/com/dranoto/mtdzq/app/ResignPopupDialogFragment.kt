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

class ResignPopupDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_resign_popup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.resignMask).setOnClickListener { dismissAllowingStateLoss() }
        // Swallows taps on the content so they don't reach the dismissing mask
        view.findViewById<View>(R.id.resignContent).setOnClickListener { }
        view.findViewById<ImageView>(R.id.imgResignClose).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.layoutResignAction).setOnClickListener {
            // The check-in popup plays the makeup ad and submits the date it gets back here.
            parentFragmentManager.setFragmentResult(
                "resign_confirm",
                bundleOf("confirmed" to true, "checkin_date" to (arguments?.getInt(ARG_DATE, 0) ?: 0))
            )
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
        private const val ARG_DATE = "checkin_date"

        fun newInstance(date: Int): ResignPopupDialogFragment =
            ResignPopupDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_DATE, date)
                }
            }
    }
}
