/*
 * Wraps a tracked boolean whose only comparison is plain equality.
 */
package com.moengage.condition.evaluator.internal.model.datatype

internal class BoolDataType(override val value: Boolean) : DataType<Boolean> {

    override fun isEqual(other: Boolean): Boolean {
        return value == other
    }
}
