/*
 * Thin Gson wrappers for turning objects into JSON and back. Every call builds a fresh Gson,
 * optionally set to write null fields.
 */
package com.jallavio.framework.ktx

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

fun gson(includeNulls: Boolean): Gson {
    // serializeNulls only affects writing JSON, so the flag makes no difference when parsing.
    return if (includeNulls) GsonBuilder().serializeNulls().create() else GsonBuilder().create()
}

fun Any.toJson(includeNulls: Boolean = true): String {
    return gson(includeNulls).toJson(this)
}

inline fun <reified T> String.toBean(includeNulls: Boolean = true): T {
    // The anonymous TypeToken captures the full reified type, including generic arguments such as
    // List<User>.
    return gson(includeNulls).fromJson(this, object : TypeToken<T>() {}.type)
}

inline fun <reified T> String.toBeanOrNull(includeNulls: Boolean = true): T? {
    return try {
        gson(includeNulls).fromJson(this, object : TypeToken<T>() {}.type)
    } catch (e: Throwable) {
        // Any parse failure, such as malformed JSON or a type mismatch, is printed and returned as
        // null instead of thrown.
        e.printStackTrace()
        null
    }
}
