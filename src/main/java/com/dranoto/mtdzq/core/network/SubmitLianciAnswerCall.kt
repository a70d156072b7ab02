/*
 * Captures one lianci answer's fields when built and submits them with the caller's token on each
 * invocation.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

internal class SubmitLianciAnswerCall(
    private val questionId: Int,
    private val sessionId: String,
    private val selectedText: String,
    private val timedOut: Boolean,
    private val elapsedMs: Int
) : suspend (String) -> ApiEnvelope<JsonObject> {
    /**
     * The token goes first, then the constructor fields. The timeout flag is sent as 1 or 0, so
     * timedOut=true sends 1. The elapsed time is passed on unchanged, in milliseconds.
     */
    override suspend fun invoke(token: String): ApiEnvelope<JsonObject> =
        DatiDebugApiGateway.service.submitLianciAnswer(
            token,
            questionId,
            sessionId,
            selectedText,
            if (timedOut) 1 else 0,
            elapsedMs
        )
}
