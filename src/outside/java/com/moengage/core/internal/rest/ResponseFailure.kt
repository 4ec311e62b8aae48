/*
 * Failed network result carrying an integer error code and message, serializable through
 * kotlinx.serialization.
 */
package com.moengage.core.internal.rest

import kotlinx.serialization.Serializable

@Serializable
internal class ResponseFailure(
    val errorCode: Int,
    val errorMessage: String
) : NetworkResponse
