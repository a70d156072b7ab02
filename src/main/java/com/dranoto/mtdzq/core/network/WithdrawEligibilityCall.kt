/*
 * Calls the withdrawal eligibility endpoint with only the token supplied on invocation; the
 * instance holds no state.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

internal class WithdrawEligibilityCall : suspend (String) -> ApiEnvelope<JsonObject> {
    override suspend fun invoke(token: String): ApiEnvelope<JsonObject> = DatiDebugApiGateway.service.withdrawEligibility(token)
}
