/*
 * Evaluates one attribute filter against a tracked attribute holding a single string primitive.
 * The tracked content is wrapped in a StringDataType with the filter's caseSensitive flag. Each
 * operator either compares it with the filter's single primitive value or, for IN and the
 * *_IN_THE_FOLLOWING operators, walks the filter's JSON array and returns true on the first
 * element that matches.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.getCaseSensitiveValue
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.StringDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class StringEvaluator : Evaluator {

    override fun evaluate(filter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }

        // EXISTS passes without inspecting the tracked attribute; every other operator, EMPTY
        // included, fails when value or caseSensitive is missing.
        if (filter.caseSensitive == null || filter.value == null) {
            LoggerHandler.log { "$tag evaluate(): caseSensitive or value is null" }
            if (filter.operator == SupportedOperator.EXISTS) {
                return true
            }
            return false
        }

        // jsonPrimitive throws if the attribute is an array or object; numbers and booleans are
        // compared through their content text.
        val trackedValue = StringDataType(
            trackedEventAttributes.jsonPrimitive.content,
            filter.caseSensitive,
        )

        when (filter.operator) {
            SupportedOperator.EQUAL_TO -> {
                return trackedValue.isEqual(
                    filter.value.jsonPrimitive.content.getCaseSensitiveValue(filter.caseSensitive)
                )
            }

            SupportedOperator.CONTAINS -> {
                return trackedValue.contains(
                    filter.value.jsonPrimitive.content.getCaseSensitiveValue(filter.caseSensitive)
                )
            }

            SupportedOperator.CONTAINS_IN_THE_FOLLOWING -> {
                // For every list operator filter.value must be a JSON array, or jsonArray throws.
                // If only the second element matches, the first iteration falls through and the
                // second returns true. An empty list returns false.
                val items = filter.value.jsonArray
                items.forEach {
                    if (trackedValue.contains(it.jsonPrimitive.content.getCaseSensitiveValue(filter.caseSensitive))) {
                        return true
                    }
                }
                return false
            }

            SupportedOperator.STARTS_WITH -> {
                return trackedValue.startsWith(
                    filter.value.jsonPrimitive.content.getCaseSensitiveValue(filter.caseSensitive)
                )
            }

            SupportedOperator.ENDS_WITH -> {
                return trackedValue.endsWith(
                    filter.value.jsonPrimitive.content.getCaseSensitiveValue(filter.caseSensitive)
                )
            }

            // This is the same first-match scan as CONTAINS_IN_THE_FOLLOWING, using startsWith.
            SupportedOperator.STARTS_WITH_IN_THE_FOLLOWING -> {
                val items = filter.value.jsonArray
                items.forEach {
                    if (trackedValue.startsWith(it.jsonPrimitive.content.getCaseSensitiveValue(filter.caseSensitive)))
                        return true
                }
                return false
            }

            // This is the same first-match scan, using endsWith.
            SupportedOperator.ENDS_WITH_IN_THE_FOLLOWING -> {
                val items = filter.value.jsonArray
                items.forEach {
                    if (trackedValue.endsWith(it.jsonPrimitive.content.getCaseSensitiveValue(filter.caseSensitive))) {
                        return true
                    }
                }
                return false
            }

            SupportedOperator.EMPTY -> {
                // isBlank treats a whitespace-only value as empty as well as a zero-length one.
                return trackedValue.value.isBlank()
            }

            // IN is the list form of EQUAL_TO: equality against any one element is enough.
            SupportedOperator.IN -> {
                val items = filter.value.jsonArray
                items.forEach {
                    if (trackedValue.isEqual(it.jsonPrimitive.content.getCaseSensitiveValue(filter.caseSensitive)))
                        return true
                }
                return false
            }

            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                return false
            }
        }
    }

    private val tag = "ConditionEvaluator_StringEvaluator"
}
