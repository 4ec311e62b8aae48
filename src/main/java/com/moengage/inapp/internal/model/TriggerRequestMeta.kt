package com.moengage.inapp.internal.model

import org.json.JSONObject

/**
 * Information about the event triggering the call for in app campaigns
 */
internal data class TriggerRequestMeta(
    val eventName: String,
    val attributes: JSONObject,
    val timeStamp: String
)
