package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How a date filter's value reads: PAST and FUTURE are day counts from now, ABSOLUTE an ISO-8601
 * instant.
 */
@Serializable
internal enum class DateValueType {
    @SerialName("past")
    PAST,

    @SerialName("future")
    FUTURE,

    @SerialName("absolute")
    ABSOLUTE
}
