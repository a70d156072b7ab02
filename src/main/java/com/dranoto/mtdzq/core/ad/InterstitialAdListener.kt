/*
 * Callbacks for an interstitial's load outcome, display, close and display failure.
 */
package com.dranoto.mtdzq.core.ad

interface InterstitialAdListener {
    fun onLoaded()
    fun onLoadFailed(message: String)
    fun onShown()
    fun onClosed()
    fun onShowFailed(message: String)
}
