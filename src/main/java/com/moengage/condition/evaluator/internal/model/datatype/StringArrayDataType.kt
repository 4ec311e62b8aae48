/*
 * Holds a list of StringDataType items and tests them against one string or against another list.
 * Each text test applies the matching StringDataType check to every item and combines the results
 * by ArrayFilterType. ANY_OF stops at the first match and returns true, and ALL_OF stops at the
 * first miss and returns false. With an empty list, ANY_OF yields false and ALL_OF yields true.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.ArrayFilterType

internal class StringArrayDataType(
    private val values: List<StringDataType>,
) : DataType<Any> {

    override val value: List<StringDataType>
        get() = values

    /**
     * If other is not a List this throws ClassCastException. Element types are not checked here.
     */
    override fun isEqual(other: Any): Boolean {
        return isEqual(other as List<StringDataType>)
    }

    /**
     * Compares the lists ignoring order: the sizes must match, and each item here must find an
     * item in other with the same value. Example: [a, b] against [b, a] gives true.
     */
    fun isEqual(other: List<StringDataType>): Boolean {
        if (value.size != other.size) {
            return false
        }
        // Every item must have an item with the same value in the other list.
        value.forEach { item1 ->
            if (other.none { item2 -> item2.value == item1.value }) {
                return false
            }
        }
        return true
    }

    /**
     * Defaults to ANY_OF, so a plain call asks whether any item equals text. Example: with items
     * [x, y] and text y, ANY_OF returns true at y, while ALL_OF returns false at x.
     */
    fun isEqual(text: String, filterType: ArrayFilterType = ArrayFilterType.ANY_OF): Boolean {
        value.forEach {
            when (filterType) {
                ArrayFilterType.ANY_OF -> {
                    if (it.isEqual(text)) {
                        return true
                    }
                }
                ArrayFilterType.ALL_OF -> {
                    if (!it.isEqual(text)) {
                        return false
                    }
                }
            }
        }
        // Reached only when the loop found no deciding item, meaning no match under ANY_OF or no
        // miss under ALL_OF.
        return filterType == ArrayFilterType.ALL_OF
    }

    /**
     * The parameter value shadows the property, so the items are read through this.value. The same
     * holds in startsWith and endsWith.
     */
    fun contains(value: String, filterType: ArrayFilterType): Boolean {
        this.value.forEach {
            when (filterType) {
                ArrayFilterType.ANY_OF -> {
                    if (it.contains(value)) {
                        return true
                    }
                }
                ArrayFilterType.ALL_OF -> {
                    if (!it.contains(value)) {
                        return false
                    }
                }
            }
        }
        return filterType == ArrayFilterType.ALL_OF
    }

    fun startsWith(value: String, filterType: ArrayFilterType): Boolean {
        this.value.forEach {
            when (filterType) {
                ArrayFilterType.ANY_OF -> {
                    if (it.startsWith(value)) {
                        return true
                    }
                }
                ArrayFilterType.ALL_OF -> {
                    if (!it.startsWith(value)) {
                        return false
                    }
                }
            }
        }
        return filterType == ArrayFilterType.ALL_OF
    }

    fun endsWith(value: String, filterType: ArrayFilterType): Boolean {
        this.value.forEach {
            when (filterType) {
                ArrayFilterType.ANY_OF -> {
                    if (it.endsWith(value)) {
                        return true
                    }
                }
                ArrayFilterType.ALL_OF -> {
                    if (!it.endsWith(value)) {
                        return false
                    }
                }
            }
        }
        return filterType == ArrayFilterType.ALL_OF
    }
}
