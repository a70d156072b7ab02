/*
 * Forwards the token, asset type, page and pageSize unchanged to the shared gateway service's
 * assetFlowList request.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

suspend fun assetFlowList(token: String, assetType: String, page: Int, pageSize: Int): ApiEnvelope<JsonObject> {
    return DatiDebugApiGateway.service.assetFlowList(token, assetType, page, pageSize)
}
