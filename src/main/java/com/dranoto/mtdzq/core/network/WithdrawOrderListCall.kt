/*
 * Requests one page of withdrawal orders; page and page size are fixed at construction and passed
 * through unchanged with the token.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

internal class WithdrawOrderListCall(
    private val page: Int,
    private val pageSize: Int,
) : suspend (String) -> ApiEnvelope<JsonObject> {
    override suspend fun invoke(token: String): ApiEnvelope<JsonObject> = DatiDebugApiGateway.service.withdrawOrderList(token, page, pageSize)
}
