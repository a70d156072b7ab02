/*
 * Binds the overall rules layout and its ids to the shared mask popup.
 */
package com.dranoto.mtdzq.app

class OverallRulesPopupDialogFragment : MaskPopupDialogFragment(
    R.layout.fragment_overall_rules_popup,
    R.id.overallRulesMask,
    R.id.overallRulesContent,
    R.id.imgOverallRulesClose,
)
