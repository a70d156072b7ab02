/*
 * Calls the withdrawal rules endpoint with only the token passed at invocation; the instance holds
 * no state.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

internal class WithdrawRulesCall : suspend (String) -> ApiEnvelope<JsonObject> {
    override suspend fun invoke(token: String): ApiEnvelope<JsonObject> = DatiDebugApiGateway.service.withdrawRules(token)
}
