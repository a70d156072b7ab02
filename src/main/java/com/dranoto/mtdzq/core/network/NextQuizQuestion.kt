/*
 * Passes the token straight to the gateway service's nextQuizQuestion request.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

suspend fun nextQuizQuestion(token: String): ApiEnvelope<JsonObject> {
    return DatiDebugApiGateway.service.nextQuizQuestion(token)
}
