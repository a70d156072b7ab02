/*
 * Forwards the token and rewardNo unchanged to the gateway service's rewardStatus request and
 * returns its envelope.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

suspend fun claimRewardSceneStatus(token: String, rewardNo: String): ApiEnvelope<JsonObject> {
    return DatiDebugApiGateway.service.rewardStatus(token, rewardNo)
}
