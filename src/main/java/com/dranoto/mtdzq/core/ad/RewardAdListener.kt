/*
 * Callbacks for a rewarded ad's load outcome, granted reward and close.
 */
package com.dranoto.mtdzq.core.ad

interface RewardAdListener {
    fun onLoaded()
    fun onLoadFailed(message: String)
    fun onReward()
    fun onClosed()
}
