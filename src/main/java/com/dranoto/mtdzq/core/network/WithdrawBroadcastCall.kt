/*
 * Fetches withdrawal broadcast entries, up to the fixed limit, with the token given at invocation.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

internal class WithdrawBroadcastCall(
    private val limit: Int,
) : suspend (String) -> ApiEnvelope<JsonObject> {
    override suspend fun invoke(token: String): ApiEnvelope<JsonObject> = DatiDebugApiGateway.service.withdrawBroadcast(token, limit)
}
