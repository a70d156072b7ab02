/*
 * Passes the token straight to the gateway service's profileAbout request.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

suspend fun profileAbout(token: String): ApiEnvelope<JsonObject> {
    return DatiDebugApiGateway.service.profileAbout(token)
}
