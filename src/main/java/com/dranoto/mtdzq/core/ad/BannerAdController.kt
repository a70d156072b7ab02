/*
 * Contract for loading a banner, placing it in a container, and releasing it.
 */
package com.dranoto.mtdzq.core.ad

import android.view.ViewGroup

interface BannerAdController {
    fun load(listener: BannerAdListener)
    fun attach(container: ViewGroup): Boolean
    fun destroy()
}
