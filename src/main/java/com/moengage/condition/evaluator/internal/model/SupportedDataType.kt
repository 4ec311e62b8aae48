/*
 * Names the data types a filter's data_type may hold, decoded from lower-case JSON names;
 * AttributeFilter makes the field optional, so a missing data_type decodes to null.
 */
package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class SupportedDataType {
    @SerialName("string")
    STRING,

    @SerialName("bool")
    BOOL,

    @SerialName("double")
    DOUBLE,

    @SerialName("array_string")
    ARRAY_STRING,

    @SerialName("array_double")
    ARRAY_DOUBLE,

    @SerialName("date")
    DATE
}
