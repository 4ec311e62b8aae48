package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.internal.model.AttributeFilter
import kotlinx.serialization.json.JsonElement

/**
 * Evaluates one filter against the tracked value of its attribute, for one data type.
 */
internal interface Evaluator {
    fun evaluate(filter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean
}
