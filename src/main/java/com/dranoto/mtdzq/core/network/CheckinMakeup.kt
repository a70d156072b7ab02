package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

/**
 * checkinDate is also sent as its own argument, not only inside the key.
 */
suspend fun checkinMakeup(token: String, checkinDate: Int): ApiEnvelope<JsonObject> {
    // The idempotency key is scoped to the date being made up
    return DatiDebugApiGateway.service.checkinMakeup(
        token,
        DatiDebugApiGateway.newIdempotencyKey("checkin-makeup-$checkinDate"),
        checkinDate
    )
}
