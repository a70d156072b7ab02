package com.dranoto.mtdzq.app

import android.widget.Toast
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import kotlinx.coroutines.CancellationException

/**
 * Any thrown error becomes a toast instead of reaching the caller; a null message shows as
 * "unknown". Cancellation is not an error: it reaches the caller.
 */
suspend fun MyActivity.submitFeedback(problem: String, mobile: String) {
    runCatching { DatiDebugApiGateway.feedbackSubmit(problem, mobile) }
        .onSuccess {
            Toast.makeText(this, "反馈提交成功", Toast.LENGTH_SHORT).show()
        }
        .onFailure { error ->
            if (error is CancellationException) throw error
            Toast.makeText(this, "反馈提交失败: ${error.message ?: "unknown"}", Toast.LENGTH_SHORT).show()
        }
}
