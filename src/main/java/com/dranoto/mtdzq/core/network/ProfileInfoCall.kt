/*
 * Wraps the profile-info request as a suspend function that takes only the token and passes it to
 * the gateway's shared service.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

internal class ProfileInfoCall : suspend (String) -> ApiEnvelope<JsonObject> {
    override suspend fun invoke(token: String): ApiEnvelope<JsonObject> = DatiDebugApiGateway.service.profileInfo(token)
}
