/*
 * Success popup for a makeup check-in. newInstance stores the reward in the arguments, and
 * onViewCreated shows it with a leading plus sign.
 */
package com.dranoto.mtdzq.app

import android.os.Bundle
import android.view.View
import android.widget.TextView

class ResignSuccessPopupDialogFragment : MaskPopupDialogFragment(
    R.layout.fragment_resign_success_popup,
    R.id.resignSuccessMask,
    R.id.resignSuccessContent,
    R.id.imgResignSuccessClose,
) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A reward of 5 shows "+5". With no arguments the value falls back to 0 and shows "+0".
        view.findViewById<TextView>(R.id.tvResignSuccessRewardValue).text =
            "+${arguments?.getInt(ARG_REWARD, 0) ?: 0}"
    }

    companion object {
        private const val ARG_REWARD = "reward"

        fun newInstance(reward: Int): ResignSuccessPopupDialogFragment =
            ResignSuccessPopupDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_REWARD, reward)
                }
            }
    }
}
