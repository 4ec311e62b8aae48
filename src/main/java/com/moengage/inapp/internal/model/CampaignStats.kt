package com.moengage.inapp.internal.model

/**
 * Data class to hold campaign reasons.
 */
internal data class CampaignStats(
    val reasons: MutableMap<String, MutableList<String>> = mutableMapOf()
)
