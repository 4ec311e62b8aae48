package com.moengage.condition.evaluator.internal

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

private val json = Json { ignoreUnknownKeys = true }

internal fun <T> decodeJsonElement(deserializer: DeserializationStrategy<T>, element: JsonElement): T {
    return json.decodeFromJsonElement(deserializer, element)
}

/**
 * Case-insensitive comparisons use the lower-case text.
 */
internal fun String.getCaseSensitiveValue(isCaseSensitive: Boolean): String {
    return if (isCaseSensitive) this else lowercase()
}

internal fun Map<String, Any?>.toJsonObject(): JsonObject {
    return JsonObject(mapValues { it.value.toJsonElement() })
}

/**
 * Maps and collections become JSON objects and arrays; any other value that is not a string,
 * number or boolean is kept as its text.
 */
private fun Any?.toJsonElement(): JsonElement {
    return when (this) {
        null -> JsonNull
        is String -> JsonPrimitive(this)
        is Number -> JsonPrimitive(this)
        is Boolean -> JsonPrimitive(this)
        is Map<*, *> -> JsonObject(entries.associate { it.key.toString() to it.value.toJsonElement() })
        is Iterable<*> -> JsonArray(map { it.toJsonElement() })
        else -> JsonPrimitive(toString())
    }
}
