package com.moengage.condition.evaluator.internal.model.datatype

/**
 * A tracked value of one data type, compared with filter values.
 */
internal interface DataType<T> {
    val value: T

    fun isEqual(other: T): Boolean
}
