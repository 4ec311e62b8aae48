/*
 * Checks date attribute filters. The tracked value is always wrapped as an ABSOLUTE
 * DateTimeDataType, and filter values are wrapped using the filter's own valueType. Each
 * comparison is delegated to the wrapper. TODAY, IN_THE_LAST and IN_THE_NEXT read the system clock
 * in the device's default time zone on each call, so their results depend on when and where the
 * code runs.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.DateValueType
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.DateTimeDataType
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonPrimitive

internal class DateEvaluator : Evaluator {
    private val tag = "ConditionEvaluator_DateEvaluator"
    override fun evaluate(filter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }
        // This check comes before the EXISTS and TODAY cases, which never use valueType, so any
        // date filter with a null valueType fails.
        if (filter.valueType == null) {
            LoggerHandler.log { "$tag evaluate(): valueType can't be null for date type" }
            return false
        }
        // The tracked value is always parsed as ABSOLUTE, whatever valueType the filter carries.
        val trackedValue = DateTimeDataType(trackedEventAttributes.jsonPrimitive.content, type = DateValueType.ABSOLUTE)
        // Without a filter value only TODAY and EXISTS can be evaluated
        if (filter.value == null) {
            return when (filter.operator) {
                // If operator exists and value is null - we should return true
                SupportedOperator.EXISTS -> true
                SupportedOperator.TODAY -> {
                    // TODAY compares the tracked value with the current local date-time through
                    // the same on() used by the ON operator.
                    val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
                    trackedValue.on(now)
                }
                // All other operators are not allowed to have null values
                else -> false
            }
        }

        // Only the parsed value is kept for the filter side; the tracked side stays a wrapper
        // because it supplies the comparison methods.
        val filterValue = DateTimeDataType(filter.value.jsonPrimitive.content, filter.valueType).value
        return when (filter.operator) {
            SupportedOperator.BEFORE -> {
                trackedValue.before(filterValue)
            }

            SupportedOperator.AFTER -> {
                trackedValue.after(filterValue)
            }

            SupportedOperator.ON -> {
                trackedValue.on(filterValue)
            }

            SupportedOperator.BETWEEN -> {
                // value1 can't be null for BETWEEN operator
                if (filter.value1 == null) {
                    LoggerHandler.log { "$tag evaluate(): value1 can't be null for between operator" }
                    return false
                }
                // value is passed as the first bound and value1 as the second, in that order.
                val until = DateTimeDataType(filter.value1.jsonPrimitive.content, filter.valueType).value
                trackedValue.isBetween(filterValue, until)
            }
            SupportedOperator.IN_THE_LAST -> {
                // IN_THE_LAST checks the window from filterValue up to now. IN_THE_NEXT below
                // swaps the order, from now up to filterValue.
                val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
                trackedValue.isBetween(filterValue, now)
            }

            SupportedOperator.IN_THE_NEXT -> {
                val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
                trackedValue.isBetween(now, filterValue)
            }
            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
