/*
 * Sends one withdrawal application for a fixed tier, channel and account, taking only the token
 * when invoked.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject
import java.util.UUID

internal class WithdrawApplyCall(
    private val tierAmount: String,
    private val channel: String,
    private val account: String,
) : suspend (String) -> ApiEnvelope<JsonObject> {
    override suspend fun invoke(token: String): ApiEnvelope<JsonObject> = DatiDebugApiGateway.service.withdrawApply(
        token,
        DatiDebugApiGateway.newIdempotencyKey("withdraw-$tierAmount"),
        tierAmount,
        channel,
        "req_${System.currentTimeMillis()}_${UUID.randomUUID().toString().take(8)}",
        account,
    )
}
