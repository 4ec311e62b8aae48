/*
 * Wraps text with a case-sensitivity flag and exposes it through getCaseSensitiveValue. Every
 * check compares that processed value with the argument as given.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.getCaseSensitiveValue

internal data class StringDataType(
    private val text: String,
    private val isCaseSensitive: Boolean
) : DataType<String> {
    override val value: String
        get() = text.getCaseSensitiveValue(isCaseSensitive)

    /**
     * Only this side goes through getCaseSensitiveValue; other is compared unchanged.
     */
    override fun isEqual(other: String): Boolean {
        return value == other
    }

    fun contains(value: String): Boolean {
        return this.value.contains(value, false)
    }

    fun startsWith(value: String): Boolean {
        return this.value.startsWith(value, false)
    }

    fun endsWith(value: String): Boolean {
        return this.value.endsWith(value)
    }

    /**
     * Prints the raw text and the flag rather than the processed value.
     */
    override fun toString(): String {
        return "StringDataType(value=$text, isCaseSensitive=$isCaseSensitive)"
    }
}
