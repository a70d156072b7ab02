/*
 * Binds the withdraw rules layout and its ids to the shared mask popup.
 */
package com.dranoto.mtdzq.app

class WithdrawRulesPopupDialogFragment : MaskPopupDialogFragment(
    R.layout.fragment_withdraw_rules_popup,
    R.id.withdrawRulesMask,
    R.id.withdrawRulesContent,
    R.id.imgWithdrawRulesClose,
)
