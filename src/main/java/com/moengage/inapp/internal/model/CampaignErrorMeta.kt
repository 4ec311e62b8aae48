package com.moengage.inapp.internal.model

/**
 * Holds information about any failure for a certain campaign.
 */
internal data class CampaignErrorMeta(
    val campaignId: String,
    val message: String,
    val code: String,
    val status: Int
)
