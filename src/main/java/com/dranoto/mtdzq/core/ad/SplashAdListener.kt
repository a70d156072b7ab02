/*
 * Callbacks for a splash ad's load result or timeout, display, click and dismissal.
 */
package com.dranoto.mtdzq.core.ad

interface SplashAdListener {
    fun onLoaded()
    fun onLoadFailed(message: String)
    fun onLoadTimeout()
    fun onShown()
    fun onClicked()
    fun onDismissed()
}
