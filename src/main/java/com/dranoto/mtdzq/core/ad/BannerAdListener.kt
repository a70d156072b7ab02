/*
 * Callbacks a banner reports: load result, display, click, close and failed auto-refresh.
 */
package com.dranoto.mtdzq.core.ad

interface BannerAdListener {
    fun onLoaded()
    fun onLoadFailed(message: String)
    fun onShown()
    fun onClicked()
    fun onClosed()
    fun onAutoRefreshFailed(message: String)
}
