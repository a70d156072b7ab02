/*
 * Lenient readers for Gson JsonObject fields that hand back a default or null instead of throwing
 * when a key is absent, JSON null or of the wrong shape, plus two display formatters. Each opt
 * reader checks has, then null, then converts inside runCatching, so any Gson conversion exception
 * becomes the default. The top-level functions below delegate to the extension forms for callers
 * that prefer plain calls.
 */
package com.dranoto.mtdzq.app

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.DecimalFormat
import kotlin.math.roundToInt

fun JsonObject.optString(name: String, default: String = ""): String {
    if (!has(name)) return default
    val v = get(name)
    if (v == null || v.isJsonNull) return default
    // Objects and arrays make asString throw, which ends up as the default.
    return runCatching { v.asString }.getOrDefault(default)
}

fun JsonObject.optInt(name: String, default: Int = 0): Int {
    if (!has(name)) return default
    val v = get(name)
    if (v == null || v.isJsonNull) return default
    // A quoted "2.7" fails Gson's integer parse, is retried as a double and rounds to 3.
    return runCatching { v.asInt }.recoverCatching { v.asDouble.roundToInt() }.getOrDefault(default)
}

fun JsonObject.optDouble(name: String, default: Double = 0.0): Double {
    if (!has(name)) return default
    val v = get(name)
    if (v == null || v.isJsonNull) return default
    return runCatching { v.asDouble }.recoverCatching { v.asString.toDouble() }.getOrDefault(default)
}

// Tries a boolean, then a non-zero number, then the text "true" (any case).
fun JsonObject.optBoolean(name: String, default: Boolean = false): Boolean {
    if (!has(name)) return default
    val v = get(name)
    if (v == null || v.isJsonNull) return default
    // check throws for non-boolean primitives so the chain moves on; text such as "yes" ends as
    // false, not the default.
    return runCatching { v.asJsonPrimitive.also { check(it.isBoolean) }.asBoolean }
        .recoverCatching { v.asInt != 0 }
        .recoverCatching { v.asString.equals("true", ignoreCase = true) }
        .getOrDefault(default)
}

fun JsonObject.optObject(name: String): JsonObject? {
    if (!has(name)) return null
    val v = get(name)
    // A value of the wrong JSON type yields null rather than an exception.
    if (v == null || v.isJsonNull || !v.isJsonObject) return null
    return v.asJsonObject
}

fun JsonObject.optArray(name: String): JsonArray? {
    if (!has(name)) return null
    val v = get(name)
    if (v == null || v.isJsonNull || !v.isJsonArray) return null
    return v.asJsonArray
}

fun JsonElement?.asObjectOrNull(): JsonObject? {
    if (this == null || isJsonNull || !isJsonObject) return null
    return asJsonObject
}

fun JsonElement?.asArrayOrNull(): JsonArray? {
    if (this == null || isJsonNull || !isJsonArray) return null
    return asJsonArray
}

fun JsonArray.getOrNull(index: Int): JsonElement? {
    // Bounds are checked here so out-of-range indexes give null instead of Gson's exception.
    if (index < 0 || index >= size()) return null
    return get(index)
}

fun formatCoin(value: Int): String = value.toString()

fun formatMoney(value: Double): String {
    // Rounds half-even to two places, so 3.456 becomes "3.46"; the decimal separator follows the
    // default locale.
    val format = DecimalFormat("0.00")
    return format.format(value)
}

/**
 * Without a distinct JVM name this would compile to the same static signature as the extension
 * optString and clash.
 */
@JvmName("optStringOf") fun optString(obj: JsonObject, name: String, default: String = ""): String = obj.optString(name, default)

@JvmName("optIntOf") fun optInt(obj: JsonObject, name: String, default: Int = 0): Int = obj.optInt(name, default)

@JvmName("optDoubleOf") fun optDouble(obj: JsonObject, name: String, default: Double = 0.0): Double = obj.optDouble(name, default)

@JvmName("optBooleanOf") fun optBoolean(obj: JsonObject, name: String, default: Boolean = false): Boolean = obj.optBoolean(name, default)

@JvmName("optObjectOf") fun optObject(obj: JsonObject, name: String): JsonObject? = obj.optObject(name)

@JvmName("optArrayOf") fun optArray(obj: JsonObject, name: String): JsonArray? = obj.optArray(name)

@JvmName("asObjectOrNullOf") fun asObjectOrNull(element: JsonElement?): JsonObject? = element.asObjectOrNull()
