package com.moengage.inapp.internal.model

import org.json.JSONObject

/**
 * Entry in the Table that holds campaign stats information.
 */
internal data class StatModel(
    val _id: Long = -1,
    val timestamp: Long,
    val requestId: String,
    val statsJson: JSONObject
)
