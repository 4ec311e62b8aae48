/*
 * Wraps a tracked number and compares it with filter values using plain Double operators; less and
 * greater are strict, so 12 is not less than 12.
 */
package com.moengage.condition.evaluator.internal.model.datatype

internal class DoubleDataType(override val value: Double) : DataType<Double> {

    override fun isEqual(other: Double): Boolean {
        return value == other
    }

    fun isLessThan(other: Double): Boolean {
        return value < other
    }

    fun isGreaterThan(other: Double): Boolean {
        return value > other
    }

    /**
     * Both bounds are included.
     */
    fun isInBetween(from: Double, to: Double): Boolean {
        return value in from..to
    }
}
