/*
 * Contract for a splash ad: load it, check readiness, show it inside a container over an activity,
 * and destroy it.
 */
package com.dranoto.mtdzq.core.ad

import android.app.Activity
import android.view.ViewGroup

interface SplashAdController {
    fun load(listener: SplashAdListener)
    fun show(activity: Activity, container: ViewGroup): Boolean
    fun isReady(): Boolean
    fun destroy()
}
