/*
 * Binds a session id when built, then fetches that quiz session's state with whatever token the
 * caller passes at invocation time.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

internal class QuizSessionStateCall(private val sessionId: String) : suspend (String) -> ApiEnvelope<JsonObject> {
    override suspend fun invoke(token: String): ApiEnvelope<JsonObject> =
        DatiDebugApiGateway.service.quizSessionState(token, sessionId)
}
