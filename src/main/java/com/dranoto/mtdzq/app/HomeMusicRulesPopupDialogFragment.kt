package com.dranoto.mtdzq.app

class HomeMusicRulesPopupDialogFragment : RulesPopupDialogFragment(
    R.layout.fragment_home_music_rules_popup,
    R.id.homeMusicRulesMask,
    R.id.homeMusicRulesContent,
    R.id.imgHomeMusicRulesClose,
)
