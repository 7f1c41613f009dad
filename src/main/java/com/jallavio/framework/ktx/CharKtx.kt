/*
 * Classifies characters by their UTF-16 code unit, checking them against emoji ranges or CJK
 * ideograph ranges.
 */
package com.jallavio.framework.ktx

/**
 * 判断内容是否有emoji表情
 */
fun CharSequence.isEmoji(): Boolean {
    // Checks each code unit in turn and stops at the first match, so an empty sequence returns
    // false.
    for (i in 0 until length) {
        if (this[i].isEmoji()) {
            return true
        }
    }
    return false
}

/**
 * 判断是否emoji表情
 */
fun Char.isEmoji(): Boolean {
    // Supplementary characters arrive as surrogate pairs, so any surrogate unit on its own counts
    // as emoji.
    return if (Character.getType(this) == Character.SURROGATE.toInt()) {
        true
    } else {
        when (code) {
            in 0x1F600..0x1F64F,
            in 0x1F300..0x1F5FF,
            in 0x1F680..0x1F6FF,
            in 0x2600..0x26FF,
            in 0x2700..0x27BF,
            in 0xFE00..0xFE0F,
            in 0x1F900..0x1F9FF,
            in 0x1F1E6..0x1F1FF -> true
            else -> false
        }
    }
}

/**
 * 判断是否中文字符
 */
fun Char.isChineseCharacter(): Boolean {
    // For example, '中' is 0x4E2D, which lies inside the first range, so it returns true.
    return when (code) {
        in 0x4E00..0x9FFF,
        in 0x3400..0x4DBF,
        in 0x20000..0x2A6DF,
        in 0x2A700..0x2B73F,
        in 0x2B740..0x2B81F,
        in 0x2B820..0x2CEAF,
        in 0x2CEB0..0x2EBEF,
        in 0x30000..0x3134F -> true
        else -> false
    }
}
