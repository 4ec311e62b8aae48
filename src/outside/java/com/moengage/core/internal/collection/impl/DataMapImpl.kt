/*
 * Key-value store behind the Data interface, backed by one mutable map seeded from the
 * constructor's entries. The typed getters share one pattern: a missing key returns null or the
 * given default. A present value of another type throws ClassCastException instead of falling
 * back. Equality and hash code come from the map contents, so it equals any Data whose getAll
 * returns equal entries.
 */
package com.moengage.core.internal.collection.impl

import com.moengage.core.internal.collection.Data
import org.json.JSONObject

internal class DataMapImpl(source: Map<String, Any> = emptyMap()) : Data {
    /**
     * Values are non-null Any, so a null lookup result means the key is absent.
     */
    private val map = mutableMapOf<String, Any>()

    init {
        // Copies the entries, so later changes to source do not reach this map.
        map.putAll(source)
    }

    override fun put(key: String, value: Any) {
        // Replaces any existing value for the key.
        map[key] = value
    }

    override fun remove(key: String) {
        map.remove(key)
    }

    override fun putAll(source: Map<String, Any>) {
        map.putAll(source)
    }

    override fun getAll(): Map<String, Any> {
        // Returns the backing map itself, so callers see later puts and removes.
        return map
    }

    override fun get(key: String): Any? {
        return map[key]
    }

    override fun getJSONObject(key: String): JSONObject? {
        // A stored value of the wrong type is an error rather than a missing key; the
        // default-taking overloads behave the same way.
        val value = map[key] ?: return null
        if (value !is JSONObject) {
            throw ClassCastException("$key is not of type JSONObject")
        }
        return value
    }

    override fun getJSONObject(key: String, defaultValue: JSONObject): JSONObject {
        val value = map[key] ?: return defaultValue
        if (value !is JSONObject) {
            throw ClassCastException("$key is not of type JSONObject")
        }
        return value
    }

    override fun <T, S> getMap(key: String): Map<T, S>? {
        val value = map[key] ?: return null
        if (value !is Map<*, *>) {
            throw ClassCastException("$key is not of type Map<String, Any>")
        }
        // Only the outer Map type is checked. The key and value types are cast unchecked, so a
        // mismatch surfaces later where the entries are read.
        return value as Map<T, S>
    }

    override fun <T, S> getMap(key: String, defaultValue: Map<T, S>): Map<T, S> {
        val value = map[key] ?: return defaultValue
        if (value !is Map<*, *>) {
            throw ClassCastException("$key is not of type Map<>")
        }
        return value as Map<T, S>
    }

    override fun getString(key: String): String? {
        val value = map[key] ?: return null
        if (value !is String) {
            throw ClassCastException("$key is not of type String")
        }
        return value
    }

    override fun getString(key: String, defaultValue: String): String {
        val value = map[key] ?: return defaultValue
        if (value !is String) {
            throw ClassCastException("$key is not of type String")
        }
        return value
    }

    override fun getBoolean(key: String): Boolean? {
        val value = map[key] ?: return null
        if (value !is Boolean) {
            throw ClassCastException("$key is not of type Boolean")
        }
        return value
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val value = map[key] ?: return defaultValue
        if (value !is Boolean) {
            throw ClassCastException("$key is not of type Boolean")
        }
        return value
    }

    override fun getDouble(key: String): Double? {
        val value = map[key] ?: return null
        if (value !is Double) {
            throw ClassCastException("$key is not of type Double")
        }
        return value
    }

    override fun getDouble(key: String, defaultValue: Double): Double {
        val value = map[key] ?: return defaultValue
        if (value !is Double) {
            throw ClassCastException("$key is not of type Double")
        }
        return value
    }

    /**
     * No numeric conversion takes place: a stored 5L makes getInt throw, and a stored Int 5 makes
     * getLong or getDouble throw.
     */
    override fun getInt(key: String): Int? {
        val value = map[key] ?: return null
        if (value !is Int) {
            throw ClassCastException("$key is not of type Int")
        }
        return value
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        val value = map[key] ?: return defaultValue
        if (value !is Int) {
            throw ClassCastException("$key is not of type Int")
        }
        return value
    }

    override fun getLong(key: String): Long? {
        val value = map[key] ?: return null
        if (value !is Long) {
            throw ClassCastException("$key is not of type Long")
        }
        return value
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        val value = map[key] ?: return defaultValue
        if (value !is Long) {
            throw ClassCastException("$key is not of type Long")
        }
        return value
    }

    override fun equals(other: Any?): Boolean {
        // Accepts any Data implementation and compares entries through its getAll.
        if (other !is Data) {
            return false
        }
        return map == other.getAll()
    }

    override fun hashCode(): Int {
        // Uses the map's hash so that objects equal by entries hash alike.
        return map.hashCode()
    }

    override fun toString(): String {
        return map.toString()
    }
}
