package com.moengage.condition.evaluator.internal.model.datatype

internal class BoolDataType(override val value: Boolean) : DataType<Boolean> {

    override fun isEqual(o: Boolean): Boolean {
        return value == o
    }
}
