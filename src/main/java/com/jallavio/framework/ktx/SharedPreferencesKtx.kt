/*
 * Wraps AppHelper's preferences: writes batch a caller's edits into one apply(), and reads fetch
 * one key.
 */
package com.jallavio.framework.ktx

import android.content.SharedPreferences
import com.jallavio.framework.global.AppHelper

fun writeSharedPreferences(put: (edit: SharedPreferences.Editor) -> Unit) {
    val sp = AppHelper.createSharedPreferences()
    val edit = sp.edit()
    put(edit)
    // apply() saves in the background without blocking the caller.
    edit.apply()
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T> readSharedPreferences(key: String): T? {
    val sp = AppHelper.createSharedPreferences()
    // Absent keys yield null without reading the full map.
    return if (sp.contains(key)) {
        sp.all[key] as T?
    } else {
        null
    }
}
