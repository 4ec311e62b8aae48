/*
 * Evaluates one attribute filter against a tracked attribute that holds a JSON array of strings.
 * Each tracked element is wrapped in a StringDataType carrying the filter's caseSensitive flag,
 * and the elements are collected into a StringArrayDataType. EQUAL_TO, CONTAINS, STARTS_WITH and
 * ENDS_WITH are handed to that wrapper along with the ANY_OF/ALL_OF mode, while IN is computed
 * here by scanning the tracked elements against the filter's list.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.getCaseSensitiveValue
import com.moengage.condition.evaluator.internal.model.ArrayFilterType
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.StringArrayDataType
import com.moengage.condition.evaluator.internal.model.datatype.StringDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class StringArrayEvaluator : Evaluator {

    override fun evaluate(filter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }
        // Without a value or a case flag no comparison can run, so EXISTS passes without looking
        // at the tracked attribute and every other operator fails.
        if (filter.value == null || filter.caseSensitive == null) {
            LoggerHandler.log { "$tag evaluate(): filter value or caseSensitive or arrayFilterType is null" }
            if (filter.operator == SupportedOperator.EXISTS) {
                return true
            }
            return false
        }
        // A non-negated filter with no arrayFilterType defaults to ANY_OF.
        val arrayFilterType = if (!filter.negate) {
            filter.arrayFilterType ?: ArrayFilterType.ANY_OF
        } else {
            // A negated filter is always evaluated with ANY_OF
            ArrayFilterType.ANY_OF
        }

        // jsonArray and jsonPrimitive throw IllegalArgumentException if the attribute is not an
        // array or an element is an array or object, and nothing here catches it.
        val trackedValue = StringArrayDataType(
            values = trackedEventAttributes.jsonArray.map {
                StringDataType(
                    it.jsonPrimitive.content,
                    filter.caseSensitive
                )
            }
        )

        // This early return also stops ALL_OF IN from passing with nothing to check, which the
        // final return of the IN branch would otherwise do.
        if (trackedValue.value.isEmpty()) {
            LoggerHandler.log { "$tag evaluate(): tracked value is empty" }
            return false
        }

        return when (filter.operator) {
            // These four operators need filter.value to be a single primitive; the wrapper applies
            // the any/all mode.
            SupportedOperator.EQUAL_TO -> trackedValue.isEqual(
                filter.value.jsonPrimitive.content.getCaseSensitiveValue(filter.caseSensitive),
                arrayFilterType
            )

            SupportedOperator.CONTAINS -> trackedValue.contains(
                filter.value.jsonPrimitive.content.getCaseSensitiveValue(filter.caseSensitive),
                arrayFilterType
            )

            SupportedOperator.STARTS_WITH -> trackedValue.startsWith(
                filter.value.jsonPrimitive.content.getCaseSensitiveValue(filter.caseSensitive),
                arrayFilterType
            )

            SupportedOperator.ENDS_WITH -> trackedValue.endsWith(
                filter.value.jsonPrimitive.content.getCaseSensitiveValue(filter.caseSensitive),
                arrayFilterType
            )
            // ANY_OF: one tracked value in the list is enough; ALL_OF: every tracked value must be in the list
            SupportedOperator.IN -> {
                // The filter's list is passed through getCaseSensitiveValue with the same flag the
                // tracked elements were given, so both sides are prepared alike.
                val items = filter.value.jsonArray.map {
                    it.jsonPrimitive.content.getCaseSensitiveValue(filter.caseSensitive)
                }
                // With tracked ["a","b"] and list ["a"], ANY_OF returns true at "a", and ALL_OF
                // returns false at "b".
                for (item in trackedValue.value) {
                    val contains = items.contains(item.value)
                    if (contains && arrayFilterType == ArrayFilterType.ANY_OF) {
                        return true
                    }
                    if (!contains && arrayFilterType == ArrayFilterType.ALL_OF) {
                        return false
                    }
                }
                // This line is reached only if ANY_OF found no element in the list (false) or
                // ALL_OF found every element in it (true).
                return arrayFilterType == ArrayFilterType.ALL_OF
            }

            else -> {
                // Any operator without a branch, including EXISTS when a value is present,
                // evaluates to false.
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }

    private val tag = "ConditionEvaluator_StringArrayEvaluator"
}
