/*
 * Sends the personalized-ad choice to the server; only when that call succeeds is it saved through
 * AdConsentManager and toasted as on or off, otherwise the error message is toasted.
 */
package com.dranoto.mtdzq.app

import android.widget.Toast
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway

suspend fun MyActivity.togglePersonalizedAd(next: Boolean) {
    runCatching { DatiDebugApiGateway.profileAdPersonalization(next) }
        .onSuccess {
            AdConsentManager.updatePersonalizedEnabled(this, next)
            Toast.makeText(this, "个性化广告推荐已${if (next) "开启" else "关闭"}", Toast.LENGTH_SHORT).show()
        }
        .onFailure { e ->
            Toast.makeText(this, "设置失败: ${e.message ?: "unknown"}", Toast.LENGTH_SHORT).show()
        }
}
