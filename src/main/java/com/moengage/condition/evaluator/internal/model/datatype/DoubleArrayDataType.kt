/*
 * Compares each element of a tracked numeric array with filter values. Every public comparison
 * passes its per-element check on DoubleDataType to matches, which combines the results by the
 * filter's ArrayFilterType.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.ArrayFilterType

/**
 * ANY_OF passes when one element matches, ALL_OF when every element does.
 */
internal class DoubleArrayDataType(val value: List<DoubleDataType>) {

    fun isEqual(other: Double, filterType: ArrayFilterType): Boolean {
        return matches(filterType) { it.isEqual(other) }
    }

    fun isLessThan(other: Double, filterType: ArrayFilterType): Boolean {
        return matches(filterType) { it.isLessThan(other) }
    }

    fun isGreaterThan(other: Double, filterType: ArrayFilterType): Boolean {
        return matches(filterType) { it.isGreaterThan(other) }
    }

    fun isInBetween(from: Double, to: Double, filterType: ArrayFilterType): Boolean {
        return matches(filterType) { it.isInBetween(from, to) }
    }

    /**
     * An empty list gives false under ANY_OF and true under ALL_OF, because any and all behave
     * that way on empty collections.
     */
    private fun matches(filterType: ArrayFilterType, predicate: (DoubleDataType) -> Boolean): Boolean {
        return when (filterType) {
            ArrayFilterType.ANY_OF -> value.any(predicate)
            ArrayFilterType.ALL_OF -> value.all(predicate)
        }
    }
}
