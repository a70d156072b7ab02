/*
 * Binds the home music rules layout and its ids to the shared mask popup.
 */
package com.dranoto.mtdzq.app

class HomeMusicRulesPopupDialogFragment : MaskPopupDialogFragment(
    R.layout.fragment_home_music_rules_popup,
    R.id.homeMusicRulesMask,
    R.id.homeMusicRulesContent,
    R.id.imgHomeMusicRulesClose,
)
