/*
 * Names every operator a filter may use, decoded by kotlinx.serialization from the snake_case text
 * in the filter's operator field. The same set serves all data types: the _in_the_following
 * operators take a list, BETWEEN also reads value1, and BEFORE, AFTER, ON, IN_THE_LAST,
 * IN_THE_NEXT and TODAY are used with date filters in the tests. Text outside this list fails to
 * decode, and the tests expect false from evaluate in that case.
 */
package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class SupportedOperator {
    @SerialName("exists")
    EXISTS,

    @SerialName("equal_to")
    EQUAL_TO,

    @SerialName("contains")
    CONTAINS,

    @SerialName("contains_in_the_following")
    CONTAINS_IN_THE_FOLLOWING,

    @SerialName("starts_with")
    STARTS_WITH,

    @SerialName("starts_with_in_the_following")
    STARTS_WITH_IN_THE_FOLLOWING,

    @SerialName("ends_with")
    ENDS_WITH,

    @SerialName("ends_with_in_the_following")
    ENDS_WITH_IN_THE_FOLLOWING,

    @SerialName("empty")
    EMPTY,

    @SerialName("in")
    IN,

    @SerialName("less_than")
    LESS_THAN,

    @SerialName("greater_than")
    GREATER_THAN,

    @SerialName("between")
    BETWEEN,

    @SerialName("before")
    BEFORE,

    @SerialName("after")
    AFTER,

    @SerialName("on")
    ON,

    @SerialName("in_the_last")
    IN_THE_LAST,

    @SerialName("in_the_next")
    IN_THE_NEXT,

    @SerialName("today")
    TODAY
}
