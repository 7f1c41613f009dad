/*
 * Builds a StateListDrawable from up to three optional drawables: pressed, focused, and a fallback
 * added with an empty state set that matches any state. A drawable that was never set adds no
 * entry.
 */
package com.jallavio.framework.titlebar

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

/**
 * 按状态显示不同 Drawable 的选择器：按下、获得焦点，其余状态显示默认
 */
class SelectorDrawable private constructor() : StateListDrawable() {

    class Builder {
        private var mDefault: Drawable? = null
        private var mFocused: Drawable? = null
        private var mPressed: Drawable? = null

        fun setDefault(drawable: Drawable) = apply { mDefault = drawable }

        fun setFocused(drawable: Drawable) = apply { mFocused = drawable }

        fun setPressed(drawable: Drawable) = apply { mPressed = drawable }

        fun build(): SelectorDrawable = SelectorDrawable().apply {
            // States are matched in the order they are added, so the default goes last.
            mPressed?.let { addState(intArrayOf(android.R.attr.state_pressed), it) }
            mFocused?.let { addState(intArrayOf(android.R.attr.state_focused), it) }
            mDefault?.let { addState(intArrayOf(), it) }
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
