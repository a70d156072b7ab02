/*
 * Reports progress on a task, identified by its code, with a fixed increment, and sends an
 * idempotency key alongside the token.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

internal class TaskProgressReportCall(private val taskCode: String, private val increment: Int) : suspend (String) -> ApiEnvelope<JsonObject> {
    override suspend fun invoke(token: String): ApiEnvelope<JsonObject> {
        // The key is requested on each invocation and seeded with the code, for example
        // task-progress-daily for taskCode daily. The increment is sent as given.
        val key = DatiDebugApiGateway.newIdempotencyKey("task-progress-$taskCode")
        return DatiDebugApiGateway.service.taskProgressReport(token, key, taskCode, increment)
    }
}
