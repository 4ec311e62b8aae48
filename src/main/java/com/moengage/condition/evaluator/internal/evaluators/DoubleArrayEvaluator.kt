/*
 * Checks numeric filters against a tracked JSON array of numbers. Each element is parsed into a
 * DoubleDataType. EQUAL_TO, LESS_THAN, GREATER_THAN and BETWEEN are delegated to
 * DoubleArrayDataType with an ArrayFilterType, while IN is resolved here. A non-array tracked
 * value, or content that is not a number, throws instead of returning false.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.ArrayFilterType
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.DoubleArrayDataType
import com.moengage.condition.evaluator.internal.model.datatype.DoubleDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class DoubleArrayEvaluator : Evaluator {
    private val tag = "ConditionEvaluator_DoubleArrayEvaluator"
    override fun evaluate(filter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }
        if (filter.value == null) {
            LoggerHandler.log { "$tag evaluate(): filter value or arrayFilterType is null" }
            return when (filter.operator) {
                // If operator exists and value is null - we should return true
                SupportedOperator.EXISTS -> true
                else -> false
            }
        }
        // Parsing uses the primitive's content, so both 3 and "3" become 3.0. Non-numeric text
        // throws NumberFormatException.
        val list = trackedEventAttributes.jsonArray.map {
            DoubleDataType(it.jsonPrimitive.content.toDouble())
        }
        val currentValue = DoubleArrayDataType(list)
        // An empty tracked array fails every operator. Since the caller inverts the result, a
        // negated filter on an empty array passes.
        if (currentValue.value.isEmpty()) {
            LoggerHandler.log { "$tag evaluate(): tracked value is empty" }
            return false
        }
        // A negated filter always uses ANY_OF, and a missing arrayFilterType also defaults to
        // ANY_OF. For example, negated IN [5] on tracked [1, 5] finds 5 under ANY_OF and returns
        // true, which the caller turns into false.
        val arrayFilterType = if (filter.negate.not() && filter.arrayFilterType != null) {
            filter.arrayFilterType
        } else {
            ArrayFilterType.ANY_OF
        }
        return when (filter.operator) {
            SupportedOperator.EQUAL_TO -> {
                currentValue.isEqual(filter.value.jsonPrimitive.content.toDouble(), arrayFilterType)
            }
            SupportedOperator.LESS_THAN -> {
                currentValue.isLessThan(filter.value.jsonPrimitive.content.toDouble(), arrayFilterType)
            }
            SupportedOperator.GREATER_THAN -> {
                currentValue.isGreaterThan(filter.value.jsonPrimitive.content.toDouble(), arrayFilterType)
            }
            SupportedOperator.BETWEEN -> {
                // value1 can't be null for BETWEEN operator
                if (filter.value1 == null) {
                    LoggerHandler.log { "$tag evaluate(): value1 can't be null for between operator" }
                    return false
                }
                currentValue.isInBetween(
                    filter.value.jsonPrimitive.content.toDouble(),
                    filter.value1.jsonPrimitive.content.toDouble(),
                    arrayFilterType
                )
            }

            SupportedOperator.IN -> {
                // For IN the filter value must itself be a JSON array. Each of its entries is
                // parsed to a Double and matched with exact equality through contains.
                val filterValues = filter.value.jsonArray.map {
                    it.jsonPrimitive.content.toDouble()
                }
                // ANY_OF returns on the first tracked element found in the list, and ALL_OF
                // returns on the first one missing. For tracked [1, 2] and filter [2, 3], ANY_OF
                // skips 1 and returns true at 2, while ALL_OF returns false at 1.
                currentValue.value.forEach {
                    val isExist = filterValues.contains(it.value)
                    if (isExist && arrayFilterType == ArrayFilterType.ANY_OF) {
                        return true
                    } else if (isExist.not() && arrayFilterType == ArrayFilterType.ALL_OF) {
                        return false
                    }
                }

                // Reaching this point under ALL_OF means every tracked element was found, so the
                // result is true. Under ANY_OF it means none was found, so the result is false.
                return arrayFilterType == ArrayFilterType.ALL_OF
            }

            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
