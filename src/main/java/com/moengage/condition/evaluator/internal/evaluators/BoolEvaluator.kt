/*
 * Checks a boolean attribute filter. EXISTS always passes, EQUAL_TO compares the tracked boolean
 * with the filter value, and every other operator fails; negation is left to the caller.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.BoolDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonPrimitive

internal class BoolEvaluator : Evaluator {
    private val tag = "ConditionEvaluator_BoolEvaluator"

    /**
     * @param filter filter configured for a campaign
     * @param trackedEventAttributes value tracked for the event attribute
     */
    override fun evaluate(filter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }

        // Without a filter value only EXISTS can be answered. EQUAL_TO and the rest fail rather
        // than compare against nothing.
        if (filter.value == null) {
            LoggerHandler.log { "$tag evaluate(): filter value is null" }
            return when (filter.operator) {
                // If operator exists and value is null - we should return true
                SupportedOperator.EXISTS -> true
                else -> false
            }
        }
        return when (filter.operator) {
            SupportedOperator.EQUAL_TO -> {
                // jsonPrimitive and boolean throw when the tracked or filter element is not a
                // boolean primitive, so malformed data ends in an exception rather than false.
                BoolDataType(trackedEventAttributes.jsonPrimitive.boolean).isEqual(
                    filter.value.jsonPrimitive.boolean
                )
            }

            SupportedOperator.EXISTS -> true
            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
