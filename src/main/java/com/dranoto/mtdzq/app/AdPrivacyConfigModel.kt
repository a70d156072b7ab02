/*
 * Privacy settings: whether ad consent is required, plus the personalization default.
 */
package com.dranoto.mtdzq.app

data class AdPrivacyConfigModel(
    val consentRequired: Boolean,
    val personalizedDefault: Boolean
)
