/*
 * Contract for loading an interstitial, checking readiness and showing it over an activity.
 */
package com.dranoto.mtdzq.core.ad

import android.app.Activity

interface InterstitialAdController {
    fun load(listener: InterstitialAdListener)
    fun show(activity: Activity): Boolean
    fun isReady(): Boolean
}
