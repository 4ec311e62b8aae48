/*
 * Decides whether one campaign attribute filter, fixed at construction, holds for a JSON object of
 * tracked event attributes. evaluate looks up the attribute by the filter's name, builds the
 * type-specific Evaluator for the filter's dataType, and then applies negate to that evaluator's
 * raw result. A null attributes object or a missing key returns early, before any evaluator is
 * created. Evaluators therefore report the un-negated outcome, and this class alone inverts it.
 */
package com.moengage.condition.evaluator.internal

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.evaluators.BoolEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DateEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DoubleArrayEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DoubleEvaluator
import com.moengage.condition.evaluator.internal.evaluators.Evaluator
import com.moengage.condition.evaluator.internal.evaluators.StringArrayEvaluator
import com.moengage.condition.evaluator.internal.evaluators.StringEvaluator
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedDataType
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import kotlinx.serialization.json.JsonObject

internal class FilterConditionEvaluator(private val campaignAttributeFilter: AttributeFilter) {

    private val tag = "ConditionEvaluator_FilterConditionEvaluator"

    /**
     * A new evaluator is built on every call. The when has no else branch, so each new
     * SupportedDataType value needs its own branch here or this will not compile.
     */
    private fun getDataTypeEvaluator(type: SupportedDataType): Evaluator {
        return when (type) {
            SupportedDataType.STRING -> StringEvaluator()
            SupportedDataType.BOOL -> BoolEvaluator()
            SupportedDataType.DOUBLE -> DoubleEvaluator()
            SupportedDataType.ARRAY_STRING -> StringArrayEvaluator()
            SupportedDataType.ARRAY_DOUBLE -> DoubleArrayEvaluator()
            SupportedDataType.DATE -> DateEvaluator()
        }
    }

    fun evaluate(trackedEventAttributes: JsonObject?): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }
        // With no attributes at all, the result is just negate whatever the operator. A plain
        // filter fails and a negated one passes.
        if (trackedEventAttributes == null) {
            LoggerHandler.log { "$tag evaluate(): tracked attribute filter null with negate ${campaignAttributeFilter.negate}" }
            return campaignAttributeFilter.negate
        }
        // JsonObject lookup yields Kotlin null only for an absent key; a JSON null value is
        // JsonNull and still goes to the evaluator. For an absent key only a negated EXISTS
        // passes, so a negated EQUAL_TO also returns false here.
        val trackedEventFilterAttribute = trackedEventAttributes[campaignAttributeFilter.name] ?: run {
            LoggerHandler.log { "$tag evaluate(): no value exist for ${campaignAttributeFilter.name}" }
            return campaignAttributeFilter.operator == SupportedOperator.EXISTS && campaignAttributeFilter.negate
        }
        var isFilterSatisfied = false
        // When dataType is null the flag stays false, so the filter fails, or passes if negated.
        campaignAttributeFilter.dataType?.let {
            isFilterSatisfied = getDataTypeEvaluator(it).evaluate(campaignAttributeFilter, trackedEventFilterAttribute)
        }
        LoggerHandler.log { "$tag evaluate(): isFilterSatisfied = $isFilterSatisfied, negate = ${campaignAttributeFilter.negate}" }
        return if (campaignAttributeFilter.negate) !isFilterSatisfied else isFilterSatisfied
    }
}
