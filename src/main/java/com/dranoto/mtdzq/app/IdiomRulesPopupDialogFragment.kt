/*
 * Binds the idiom rules layout and its ids to the shared mask popup.
 */
package com.dranoto.mtdzq.app

class IdiomRulesPopupDialogFragment : MaskPopupDialogFragment(
    R.layout.fragment_idiom_rules_popup,
    R.id.idiomRulesMask,
    R.id.idiomRulesContent,
    R.id.imgIdiomRulesClose,
)
