/*
 * Decides whether tracked event attributes satisfy a campaign filter condition held as JSON. Both
 * evaluate overloads end in the JSON one, which walks the condition's "filters" array. Leaf
 * filters are decoded into AttributeFilter and checked by FilterConditionEvaluator. Nested groups
 * with their own "filter_operator" go through evaluateFilters, which calls evaluate again. The
 * group's AND or OR operator decides when to stop early, and any exception yields false instead of
 * propagating.
 */
package com.moengage.condition.evaluator

import com.moengage.condition.evaluator.internal.FilterConditionEvaluator
import com.moengage.condition.evaluator.internal.decodeJsonElement
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedFilterOperator
import com.moengage.condition.evaluator.internal.toJsonObject
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ConditionEvaluator {
    
    /**
     * Evaluate conditions and data
     *
     * @param campaignFilterCondition condition to be evaluated
     * @param trackedEventAttributes attributes to be evaluated against conditions
     * @return boolean value indicating whether attributes meet conditions. true in case of success, false otherwise
     */
    fun evaluate(
        campaignFilterCondition: Map<String, Any?>,
        trackedEventAttributes: Map<String, Any?>,
    ): Boolean {
        LoggerHandler.log {
            "$tag evaluate(): campaignFilterCondition = $campaignFilterCondition, " +
                "trackedEventAttributes = $trackedEventAttributes"
        }
        // Converts both maps with toJsonObject and hands them to the JSON overload below.
        return evaluate(
            campaignFilterCondition = campaignFilterCondition.toJsonObject(),
            trackedEventAttributes = trackedEventAttributes.toJsonObject()
        )
    }
    
    fun evaluate(
        campaignFilterCondition: JsonObject,
        trackedEventAttributes: JsonObject,
    ): Boolean {
        LoggerHandler.log {
            "$tag evaluate(): campaignFilterCondition = $campaignFilterCondition, " +
                "trackedEventAttributes = $trackedEventAttributes"
        }
        try {
            // A missing "filters" key gives true. A value that is not a JSON array throws here,
            // and the catch returns false.
            val campaignFilters = campaignFilterCondition["filters"]?.jsonArray
            if (campaignFilters != null) {
                // Holds only the latest filter's result. Without a recognized group operator
                // nothing exits early, so the last filter decides: true then false gives false.
                var isFilterSatisfied = false
                for (filter in campaignFilters) {
                    val currentFilterCondition = filter.jsonObject
                    // A filter carrying its own "filter_operator" is a nested group; any other
                    // filter is a leaf decoded as AttributeFilter.
                    isFilterSatisfied = if (currentFilterCondition.containsKey("filter_operator")) {
                        evaluateFilters(
                            campaignFilter = currentFilterCondition,
                            attributes = trackedEventAttributes,
                        )
                    } else {
                        val attributeFilter = decodeJsonElement(AttributeFilter.serializer(), currentFilterCondition)
                        FilterConditionEvaluator(
                            campaignAttributeFilter = attributeFilter
                        ).evaluate(trackedEventAttributes = trackedEventAttributes)
                    }
                    // Check the operator between the filters
                    when (campaignFilterCondition["filter_operator"]?.jsonPrimitive?.content) {
                        SupportedFilterOperator.OR.value -> if (isFilterSatisfied) {
                            LoggerHandler.log { "$tag evaluate(): success for OR condition" }
                            // If any of the filter is satisfied then return success. Example: a == 1 || b == 2
                            return true
                        }
                        SupportedFilterOperator.AND.value -> if (!isFilterSatisfied) {
                            LoggerHandler.log { "$tag evaluate(): Failure for AND condition" }
                            // If even one of the filter fails then return failure. Example: a == 1 && b == 2
                            return false
                        }
                    }
                }
                LoggerHandler.log {
                    "$tag evaluate(): evaluation success? ${campaignFilters.size == 0 || isFilterSatisfied}"
                }
                // Reaching here means OR found no match or AND found no failure. An empty array
                // counts as success: filters [] gives true, while OR over two failing filters
                // gives false.
                return campaignFilters.size == 0 || isFilterSatisfied
            } else {
                LoggerHandler.log { "$tag evaluate(): no campaign filter available" }
                // No filters, so report success
                return true
            }
        } catch (e: Throwable) {
            // Errors from decoding, from FilterConditionEvaluator or from evaluateFilters all land
            // here and make the condition unsatisfied.
            LoggerHandler.log(level = LogLevel.ERROR, e = e) { "$tag evaluate(): " }
        }
        return false
    }
    
    /**
     * With "data_type" set, reruns the whole group, with its filters and operator, against each
     * element of the attribute named by "name", and one matching element is enough. Without it,
     * evaluates the group directly against the same attributes.
     */
    private fun evaluateFilters(
        campaignFilter: JsonObject,
        attributes: JsonObject,
    ): Boolean {
        LoggerHandler.log {
            "$tag evaluateFilters(): campaignFilter = $campaignFilter, trackedEventAttribute = $attributes"
        }
        val attributeElements = if (campaignFilter.containsKey("data_type")) {
            val dataType = campaignFilter["data_type"]?.jsonPrimitive?.content
            val name = campaignFilter["name"]?.jsonPrimitive?.content
            var attribute = JsonArray(emptyList())
            // If "name" is absent or not among the attributes, the list stays empty and the result
            // is false.
            if (name != null && attributes.containsKey(name)) {
                // For "object", the single value must be a JSON object and becomes a one-element
                // list. Otherwise the value must already be a JSON array. A wrong shape throws to
                // the caller's catch.
                when (dataType) {
                    "object" -> {
                        // It is a non primitive data. Can only be inside object array
                        attributes[name]?.let { objectValue ->
                            attribute = JsonArray(attribute + objectValue.jsonObject)
                        }
                    }
                    else -> {
                        // It is a primitive data. Can be primitive array or object array
                        attributes[name]?.let { arrayValue ->
                            attribute = arrayValue.jsonArray
                        }
                    }
                }
            }
            attribute.toList()
        } else {
            return evaluate(
                campaignFilterCondition = campaignFilter,
                trackedEventAttributes = attributes,
            )
        }
        
        // Each element goes through jsonObject, so a non-object element throws unless an earlier
        // element already matched.
        attributeElements.forEach { attribute ->
            val evaluatedResult = evaluate(
                campaignFilterCondition = campaignFilter,
                trackedEventAttributes = attribute.jsonObject,
            )
            // For data type object filter like [{}, {}] or primitive data type filter, any internal filter will satisfy the condition
            if (evaluatedResult) {
                LoggerHandler.log { "$tag evaluateFilters(): success" }
                return true
            }
        }
        LoggerHandler.log { "$tag evaluateFilters(): failed, no matching attribute" }
        return false
    }
    
    /**
     * Prefix for every log message from this class.
     */
    private val tag = "ConditionEvaluator_ConditionEvaluator"
}
