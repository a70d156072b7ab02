/*
 * Wraps a task claim as a suspend function of the token, attaching an idempotency key obtained
 * from the gateway.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

internal class TaskClaimCall(private val taskId: Int) : suspend (String) -> ApiEnvelope<JsonObject> {
    override suspend fun invoke(token: String): ApiEnvelope<JsonObject> {
        // The key is requested on every invocation and seeded with the task id, for example
        // task-claim-7 for taskId 7.
        val key = DatiDebugApiGateway.newIdempotencyKey("task-claim-$taskId")
        return DatiDebugApiGateway.service.taskClaim(token, key, taskId)
    }
}
