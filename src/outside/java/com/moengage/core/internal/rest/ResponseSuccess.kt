/*
 * Successful network result holding the response data as one string, serializable through
 * kotlinx.serialization.
 */
package com.moengage.core.internal.rest

import kotlinx.serialization.Serializable

@Serializable
internal class ResponseSuccess(
    val data: String
) : NetworkResponse
