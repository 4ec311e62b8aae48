package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * One attribute filter of a campaign condition, decoded from its JSON.
 */
@Serializable
internal class AttributeFilter(
    val name: String,
    val operator: SupportedOperator,
    @SerialName("data_type")
    val dataType: SupportedDataType? = null,
    val value: JsonElement? = null,
    val value1: JsonElement? = null,
    val negate: Boolean = false,
    @SerialName("case_sensitive")
    val caseSensitive: Boolean? = null,
    @SerialName("array_filter_type")
    val arrayFilterType: ArrayFilterType? = null,
    @SerialName("value_type")
    val valueType: DateValueType? = null
)
