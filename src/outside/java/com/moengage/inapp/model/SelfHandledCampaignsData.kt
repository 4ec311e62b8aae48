package com.moengage.inapp.model

import com.moengage.core.model.AccountMeta

/**
 * This class represents the response received for the InApp Self API.
 *
 * @property accountMeta [AccountMeta] for this response.
 * @property campaigns List of self handled campaign available for this account.
 */
data class SelfHandledCampaignsData(
    val accountMeta: AccountMeta,
    val campaigns: List<SelfHandledCampaignData>
)
