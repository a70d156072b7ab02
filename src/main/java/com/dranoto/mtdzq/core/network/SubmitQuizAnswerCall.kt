/*
 * Captures a quiz answer's question, chosen option and session when built, then submits them
 * together with the token on invocation.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

internal class SubmitQuizAnswerCall(
    private val questionId: Int,
    private val selectedOption: String,
    private val sessionId: String
) : suspend (String) -> ApiEnvelope<JsonObject> {
    /**
     * The service takes the session id last, after the selected option, which is not the order the
     * constructor uses.
     */
    override suspend fun invoke(token: String): ApiEnvelope<JsonObject> =
        DatiDebugApiGateway.service.submitQuizAnswer(token, questionId, selectedOption, sessionId)
}
