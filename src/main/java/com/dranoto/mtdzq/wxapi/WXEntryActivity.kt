package com.dranoto.mtdzq.wxapi

import android.app.Activity
import android.os.Bundle
import com.dranoto.mtdzq.app.WeChatLoginCoordinator

/**
 * WeChat answers an auth request by starting <applicationId>.wxapi.WXEntryActivity; the answer is
 * handed to the coordinator, which resumes the pending login.
 */
class WXEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WeChatLoginCoordinator.handleCallbackIntent(this, intent)
        finish()
    }
}
