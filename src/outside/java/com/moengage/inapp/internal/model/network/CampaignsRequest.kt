/*
 * Carries a base request plus the screen name, device type and user identifiers; the campaign list
 * and contexts default to empty when the caller leaves them out.
 */
package com.moengage.inapp.internal.model.network

import com.moengage.core.internal.model.DeviceType
import com.moengage.core.internal.model.network.BaseRequest
import com.moengage.inapp.internal.model.meta.InAppCampaign
import unnamed.UserIdentifiers

internal class CampaignsRequest(
    request: BaseRequest,
    val campaigns: List<InAppCampaign> = emptyList(),
    val screenName: String,
    val contexts: Set<String> = emptySet(),
    val deviceType: DeviceType,
    val userIdentifiers: UserIdentifiers
) : BaseRequest(request)
