/*
 * Extension helpers for text: regex validators, phone masking, substring ranges and random
 * alphanumeric strings.
 */
package com.jallavio.framework.ktx

import java.util.regex.Pattern

fun CharSequence.isValidEmail(): Boolean {
    // Empty input, or input with any CJK character, fails before the regex runs.
    return this.takeIf { it.hasAnyChinese().not() && it.isNotEmpty() }?.let {
        Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")
            .matcher(it)
            .matches()
    } ?: false
}

fun CharSequence.isValidPhoneNumber(): Boolean {
    // Optional +86 or 0086 prefix, then 11 digits starting with 1 and then 3-9, e.g. 13812345678.
    return Pattern.compile("^(?:(?:\\+|00)86)?1[3-9]\\d{9}$")
        .matcher(this)
        .matches()
}

fun CharSequence.isValidCreditCode(): Boolean {
    // Accepts 15, 18 or 20 digits or uppercase letters; matches() requires the whole string.
    return Pattern.compile("^[0-9A-Z]{15}|^[0-9A-Z]{18}|^[0-9A-Z]{20}\$")
        .matcher(this)
        .matches()
}


fun CharSequence.hasAnyChinese(): Boolean {
    return Pattern.compile("[\u4e00-\u9fa5]").matcher(this)
        .find()
}

fun CharSequence.filterEmoji(): CharSequence {
    return this.filterNot {
        it.isEmoji()
    }
}

fun String.rangeWithin(parent: String): IntRange? {
    val start = parent.indexOf(this)
    if (start == -1) {
        return null
    }

    // The end is inclusive, so "lo" in "hello" gives 3..4.
    val end = start + this.length - 1
    if (end > parent.length) {
        return null
    }
    return IntRange(start, end)
}

fun String.encryptPhoneNumber(): String {
    return if (this.length == 11) {
        // "13812345678" becomes "138****5678"; other lengths pass through unchanged.
        substring(0, 3) + "****" + substring(7)
    } else {
        this
    }
}

fun random(length: Int): String {
    // Pool of 62 letters and digits.
    val allowedChars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
    return (1..length)
        .map { allowedChars.random() }
        .joinToString("")
}
