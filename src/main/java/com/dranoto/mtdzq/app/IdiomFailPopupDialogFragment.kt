/*
 * A mask popup whose replay button posts an ACTION_REPLAY result under REQUEST_KEY to the parent
 * fragment manager and then dismisses itself.
 */
package com.dranoto.mtdzq.app

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf

class IdiomFailPopupDialogFragment : MaskPopupDialogFragment(
    R.layout.fragment_idiom_fail_popup,
    R.id.idiomFailMask,
    R.id.idiomFailContent,
    R.id.imgIdiomFailClose,
) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btnIdiomFailReplay).setOnClickListener {
            // The mask and the close image dismiss the popup without setting a result, so only
            // this button asks the listener to replay.
            parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTION to ACTION_REPLAY))
            dismissAllowingStateLoss()
        }
    }

    companion object {
        const val REQUEST_KEY = "idiom_fail_popup_action"
        const val KEY_ACTION = "action"
        const val ACTION_REPLAY = "replay"
    }
}
