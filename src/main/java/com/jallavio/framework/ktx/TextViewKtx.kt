/*
 * Extension helpers that read and change a TextView's content check, typeface, ellipsizing,
 * compound drawables, measured width and paint flags. They keep no state and work only on the
 * view's own properties, and most setters return the same view so calls can be chained.
 */
package com.jallavio.framework.ktx

import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import androidx.core.view.marginEnd
import androidx.core.view.marginStart

/**
 * TextView扩展类
 */

const val ELLIPSIZE_NONE = 0
/**
 * These Int codes are read by asTypeface and asTruncateAt, and any other value falls to their else
 * branch.
 */
const val ELLIPSIZE_START = 1
const val ELLIPSIZE_MIDDLE = 2
const val ELLIPSIZE_END = 3
const val ELLIPSIZE_MARQUEE = 4

/**
 * TextView 是否包含任意内容，文本或图片
 */
val TextView.containsContent: Boolean
    /**
     * Non-empty text gives true; otherwise any non-null compound drawable does, so empty text with
     * no drawables gives false.
     */
    inline get() {
        if (text?.isNotEmpty() == true) {
            return true
        }
        compoundDrawables.forEach {
            if (it != null) {
                return true
            }
        }
        return false
    }

val Int.asTypeface: Typeface
    inline get() = when (this) {
        ELLIPSIZE_START -> Typeface.DEFAULT_BOLD
        ELLIPSIZE_MIDDLE, ELLIPSIZE_END -> Typeface.MONOSPACE
        else -> Typeface.DEFAULT
    }

/**
 * ELLIPSIZE_NONE and unknown codes give null, which applyEllipsize passes on to switch ellipsizing
 * off.
 */
val Int.asTruncateAt: TextUtils.TruncateAt?
    inline get() = when (this) {
        ELLIPSIZE_START -> TextUtils.TruncateAt.START
        ELLIPSIZE_MIDDLE -> TextUtils.TruncateAt.MIDDLE
        ELLIPSIZE_END -> TextUtils.TruncateAt.END
        ELLIPSIZE_MARQUEE -> TextUtils.TruncateAt.MARQUEE
        else -> null
    }

fun TextView.applyEllipsize(where: TextUtils.TruncateAt?) {
    // An unchanged mode returns early, so marquee setup runs only on a real change.
    if (ellipsize == where) return

    ellipsize = where
    if (where != TextUtils.TruncateAt.MARQUEE) return

    // Marquee scrolling needs the view selected and focusable, and a repeat limit of -1 repeats it
    // without end.
    if (!isSelected) isSelected = true

    if (!isFocusable) isFocusable = true

    marqueeRepeatLimit = -1
}

fun TextView.getCompoundDrawableGravity(gravity: Int): Drawable? = when (getAbsoluteGravity(gravity)) {
    // compoundDrawables is ordered left, top, right, bottom, hence indices 1, 3, 0, 2.
    Gravity.TOP -> compoundDrawables[1]
    Gravity.BOTTOM -> compoundDrawables[3]
    Gravity.LEFT -> compoundDrawables[0]
    Gravity.RIGHT -> compoundDrawables[2]
    else -> null
}

fun TextView.setCompoundDrawableGravity(gravity: Int, drawable: Drawable?): TextView {
    when (getAbsoluteGravity(gravity)) {
        // Each branch sets one side and clears the other three, and an unmatched gravity clears
        // all four.
        Gravity.TOP -> setCompoundDrawables(null, drawable, null, null)
        Gravity.BOTTOM -> setCompoundDrawables(null, null, null, drawable)
        Gravity.LEFT -> setCompoundDrawables(drawable, null, null, null)
        Gravity.RIGHT -> setCompoundDrawables(null, null, drawable, null)
        else -> setCompoundDrawables(null, null, null, null)
    }
    return this
}

/**
 * For example, text measuring 100px with 8px padding and 4px margin on each side gives 124.
 */
fun TextView.getFullWidth(): Float = paint.measureText(text.toString()) +
    paddingStart + paddingEnd +
    marginStart +
    marginEnd

val TextView.isStrikethroughEnabled: Boolean
    inline get() = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0

/**
 * 设置删除线
 */
fun TextView.setStrikethrough(enabled: Boolean = true) = this.apply {
    // Only the strikethrough bit is set or cleared, and other paint flags stay as they were.
    paintFlags = if (enabled) paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    else paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
}

fun TextView.bold() = this.apply {
    paint.isFakeBoldText = true
}

fun TextView.applyTextStyle(style: Int = Typeface.BOLD): TextView = apply {
    // The style is used only when typeface is null, and an existing typeface is kept.
    typeface = typeface ?: Typeface.defaultFromStyle(style)
}

fun TextView.compoundDrawable(
    start: Drawable? = null,
    top: Drawable? = null,
    end: Drawable? = null,
    bottom: Drawable? = null
) = this.apply {
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
}
