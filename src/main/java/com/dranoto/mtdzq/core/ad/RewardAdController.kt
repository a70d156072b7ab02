/*
 * Contract for loading a rewarded ad, checking readiness and showing it over an activity.
 */
package com.dranoto.mtdzq.core.ad

import android.app.Activity

interface RewardAdController {
    fun load(listener: RewardAdListener)
    fun show(activity: Activity): Boolean
    fun isReady(): Boolean
}
