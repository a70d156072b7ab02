/*
 * Passes the token straight to the gateway service's nextLianciQuestion request.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

suspend fun nextLianciQuestion(token: String): ApiEnvelope<JsonObject> {
    return DatiDebugApiGateway.service.nextLianciQuestion(token)
}
