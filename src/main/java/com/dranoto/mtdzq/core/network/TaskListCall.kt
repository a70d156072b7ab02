/*
 * Wraps the task-list request as a suspend function that takes only the token and passes it to the
 * shared service.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

internal class TaskListCall : suspend (String) -> ApiEnvelope<JsonObject> {
    override suspend fun invoke(token: String): ApiEnvelope<JsonObject> = DatiDebugApiGateway.service.taskList(token)
}
