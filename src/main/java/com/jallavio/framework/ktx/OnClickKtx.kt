/*
 * View extensions for debounced clicks and for toggling clickability together with opacity; each
 * returns the receiver, so calls chain.
 */
package com.jallavio.framework.ktx

import android.os.SystemClock
import android.view.View
import android.widget.CheckBox
import com.jallavio.framework.R

fun <V : View> V.onClick(wait: Long = 200L, onClickBlock: (View) -> Unit): V {
    this.setOnClickListener {
        val current = SystemClock.uptimeMillis()
        // The last accepted click time lives in the view's tag, giving each view its own debounce
        // state; a missing tag reads as 0.
        val lastClickTime = it.getTag(R.id.click_time_stamp) as? Long ?: 0L
        // With wait 200, a click at 1150 after one accepted at 1000 is dropped (150 ≤ 200), while
        // one at 1250 runs.
        if (current - lastClickTime > wait) {
            // Only accepted clicks update the stamp, so rejected taps do not extend the window.
            it.setTag(R.id.click_time_stamp, current)
            onClickBlock(it)
        }
    }
    return this
}

fun <V : View> V.setClickEnabled(enabled: Boolean = true, disabledAlpha: Float = 0.3f): V {
    isClickable = enabled
    alpha = if (enabled) 1f else disabledAlpha
    // Only a CheckBox also has isEnabled toggled; other views change clickability and alpha only.
    if (this is CheckBox) {
        this.isEnabled = enabled
    }
    return this
}

/**
 * Mirrors setClickEnabled with the flag inverted: disabled = true acts like enabled = false.
 */
fun <V : View> V.setClickDisabled(disabled: Boolean = true, disabledAlpha: Float = 0.3f): V {
    val enable = !disabled
    isClickable = enable
    alpha = if (enable) 1f else disabledAlpha
    if (this is CheckBox) {
        this.isEnabled = enable
    }
    return this
}
