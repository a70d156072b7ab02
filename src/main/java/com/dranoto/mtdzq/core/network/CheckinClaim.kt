/*
 * Calls the service's checkinClaim with the token plus an idempotency key that the gateway builds
 * from a fixed label.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

suspend fun checkinClaim(token: String): ApiEnvelope<JsonObject> {
    return DatiDebugApiGateway.service.checkinClaim(
        token,
        DatiDebugApiGateway.newIdempotencyKey("checkin-claim")
    )
}
