/*
 * Logging shortcuts callable on any object, each writing at its own Log level with the receiver's
 * simple class name as the tag. Null or empty messages are replaced by a fixed placeholder, so an
 * entry is still written.
 */
package com.jallavio.framework.ktx

import android.util.Log

fun Any.e(message: String?) {
    // For anonymous classes simpleName is an empty string, so the tag is blank.
    val simpleName = javaClass.simpleName
    val logMessage = if (message.isNullOrEmpty()) {
        "message is null or empty!"
    } else {
        message
    }
    // No level or build check is made here; every call reaches Log.
    Log.e(simpleName, logMessage)
}

fun Any.d(message: String?) {
    val simpleName = javaClass.simpleName
    val logMessage = if (message.isNullOrEmpty()) {
        "message is null or empty!"
    } else {
        message
    }
    Log.d(simpleName, logMessage)
}

fun Any.i(message: String?) {
    val simpleName = javaClass.simpleName
    val logMessage = if (message.isNullOrEmpty()) {
        "message is null or empty!"
    } else {
        message
    }
    Log.i(simpleName, logMessage)
}

fun Any.w(message: String?) {
    val simpleName = javaClass.simpleName
    val logMessage = if (message.isNullOrEmpty()) {
        "message is null or empty!"
    } else {
        message
    }
    Log.w(simpleName, logMessage)
}

fun Any.v(message: String?) {
    val simpleName = javaClass.simpleName
    val logMessage = if (message.isNullOrEmpty()) {
        "message is null or empty!"
    } else {
        message
    }
    Log.v(simpleName, logMessage)
}
