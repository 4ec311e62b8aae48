package com.moengage.inapp.internal.model

/**
 * Model to Hold the response received from the campaigns api
 */
internal data class CampaignsPayload(
    val limit: Int,
    val campaigns: List<CampaignPayload>,
    val errorCampaigns: List<CampaignErrorMeta>
)
