/*
 * Forwards the token, problem text and mobile value unchanged to the gateway's feedbackSubmit
 * request.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

suspend fun feedbackSubmit(token: String, problem: String, mobile: String): ApiEnvelope<JsonObject> {
    return DatiDebugApiGateway.service.feedbackSubmit(token, problem, mobile)
}
