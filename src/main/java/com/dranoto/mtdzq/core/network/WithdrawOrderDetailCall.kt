/*
 * Requests detail for the one order number fixed at construction, using the token supplied on each
 * invocation.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

internal class WithdrawOrderDetailCall(
    private val orderNo: String,
) : suspend (String) -> ApiEnvelope<JsonObject> {
    override suspend fun invoke(token: String): ApiEnvelope<JsonObject> = DatiDebugApiGateway.service.withdrawOrderDetail(token, orderNo)
}
