/*
 * Confirmation popup for a makeup check-in. newInstance stores the date in the arguments, where it
 * survives fragment recreation. The action tap sends it back under the "resign_confirm" result,
 * together with confirmed = true, and then dismisses the popup. The mask and the close image
 * dismiss it without any result.
 */
package com.dranoto.mtdzq.app

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf

class ResignPopupDialogFragment : MaskPopupDialogFragment(
    R.layout.fragment_resign_popup,
    R.id.resignMask,
    R.id.resignContent,
    R.id.imgResignClose,
) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.layoutResignAction).setOnClickListener {
            // The check-in popup plays the makeup ad and submits the date it gets back here.
            parentFragmentManager.setFragmentResult(
                "resign_confirm",
                bundleOf("confirmed" to true, "checkin_date" to (arguments?.getInt(ARG_DATE, 0) ?: 0))
            )
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val ARG_DATE = "checkin_date"

        /**
         * Always use this factory. A popup built without it has no date and reports 0.
         */
        fun newInstance(date: Int): ResignPopupDialogFragment =
            ResignPopupDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_DATE, date)
                }
            }
    }
}
