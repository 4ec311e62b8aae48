package com.moengage.condition.evaluator.internal.model

/**
 * How the filters of a group combine; value is the group's filter_operator in the JSON.
 */
internal enum class SupportedFilterOperator(val value: String) {
    OR("or"),
    AND("and")
}
