/*
 * Passes the token straight to the gateway service's checkinInit request.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

suspend fun checkinInit(token: String): ApiEnvelope<JsonObject> {
    return DatiDebugApiGateway.service.checkinInit(token)
}
