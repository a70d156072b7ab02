/*
 * Wraps the ad-personalization request as a suspend function of the token, with the on/off choice
 * fixed when the object is built.
 */
package com.dranoto.mtdzq.core.network

import com.google.gson.JsonObject

internal class ProfileAdPersonalizationCall(private val enabled: Boolean) : suspend (String) -> ApiEnvelope<JsonObject> {
    /**
     * The flag goes over the wire as an integer: true sends 1, false sends 0.
     */
    override suspend fun invoke(token: String): ApiEnvelope<JsonObject> =
        DatiDebugApiGateway.service.profileAdPersonalization(token, if (enabled) 1 else 0)
}
