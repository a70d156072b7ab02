/*
 * Passes the token straight to the gateway service's assetOverview request.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

suspend fun assetOverview(token: String): ApiEnvelope<JsonObject> {
    return DatiDebugApiGateway.service.assetOverview(token)
}
