/*
 * Carries user identity values as raw JSON elements, keyed by string.
 */
package com.moengage.plugin.base.internal.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Serializable, so the whole map converts to and from JSON.
 */
@Serializable
data class UserIdentityData(val identity: Map<String, JsonElement>)
