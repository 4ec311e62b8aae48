package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.DoubleDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class DoubleEvaluator : Evaluator {
    private val tag = "ConditionEvaluator_DoubleEvaluator"
    override fun evaluate(filter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }
        if (filter.value == null) {
            LoggerHandler.log { "$tag evaluate(): filter value is null" }
            return when (filter.operator) {
                // If operator exists and value is null - we should return true
                SupportedOperator.EXISTS -> true
                else -> false
            }
        }
        // Parsing the content accepts a number or a numeric string, so both 42 and "42" become
        // 42.0.
        val currentValue = DoubleDataType(value = trackedEventAttributes.jsonPrimitive.content.toDouble())
        return when (filter.operator) {
            SupportedOperator.EQUAL_TO -> {
                currentValue.isEqual(filter.value.jsonPrimitive.content.toDouble())
            }

            SupportedOperator.LESS_THAN -> {
                currentValue.isLessThan(filter.value.jsonPrimitive.content.toDouble())
            }

            SupportedOperator.GREATER_THAN -> {
                currentValue.isGreaterThan(filter.value.jsonPrimitive.content.toDouble())
            }

            SupportedOperator.BETWEEN -> {
                // value1 can't be null for BETWEEN operator
                if (filter.value1 == null) {
                    LoggerHandler.log { "$tag evaluate(): value1 can't be null for between operator" }
                    return false
                }
                // value is passed as the first bound and value1 as the second. Nothing here
                // reorders them, so reversed bounds reach isInBetween as configured.
                val fromValue = filter.value.jsonPrimitive.content.toDouble()
                val toValue = filter.value1.jsonPrimitive.content.toDouble()
                currentValue.isInBetween(fromValue, toValue)
            }

            SupportedOperator.IN -> {
                // IN needs the filter value to be a JSON array. Entries are compared with exact
                // double equality, so "2" and 2.0 both match a tracked 2.
                val filterValues = filter.value.jsonArray
                filterValues.forEach {
                    if (it.jsonPrimitive.content.toDouble() == currentValue.value) {
                        return true
                    }
                }
                // Reached when no entry matched, including an empty filter array.
                false
            }

            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
