/*
 * Builds a FrameLayout title bar with a left text view at the start, a centred title, a right text
 * view at the end and a one-pixel line along the bottom. Construction applies DefaultStyle through
 * setStyle, which can be called again later to restyle all four views from any
 * ITitleBarStyleService. Both the title text and click handling come from the Activity found by
 * unwrapping the view's context. Clicks reach that Activity only if it implements
 * ITitleBarClickListener; otherwise they do nothing.
 */
package com.jallavio.framework.titlebar

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.jallavio.framework.ktx.dpInt

/**
 * 标题栏：左侧返回按钮、中间标题、右侧控件与底部分割线，样式取自[ITitleBarStyleService]，
 * 点击事件交给所在宿主实现的[ITitleBarClickListener]
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val leftView = TextView(context)
    val titleView = TextView(context)
    val rightView = TextView(context)
    val lineView = View(context)

    init {
        minimumHeight = 48.dpInt
        leftView.gravity = Gravity.CENTER_VERTICAL
        leftView.setPadding(16.dpInt, 0, 16.dpInt, 0)
        rightView.gravity = Gravity.CENTER_VERTICAL
        rightView.setPadding(16.dpInt, 0, 16.dpInt, 0)
        titleView.textSize = 17f
        // The title is read once, at construction, so a later change to the Activity's title does
        // not show here. A context with no Activity leaves the title empty.
        titleView.text = findActivity()?.title
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
        addView(lineView, LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM))
        // The Activity is looked up again on every click rather than stored in a field.
        leftView.setOnClickListener { (findActivity() as? ITitleBarClickListener)?.onLeftClick(this) }
        titleView.setOnClickListener { (findActivity() as? ITitleBarClickListener)?.onTitleClick(this) }
        rightView.setOnClickListener { (findActivity() as? ITitleBarClickListener)?.onRightClick(this) }
        setStyle(DefaultStyle)
    }

    fun setStyle(style: ITitleBarStyleService) {
        background = style.getTitleBarBackground(context)
        leftView.background = style.getLeftTitleBackground(context)
        // A null back drawable clears the start compound drawable.
        leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(style.getBackButtonDrawable(context), null, null, null)
        leftView.setTextColor(style.getLeftTitleColor(context))
        titleView.setTextColor(style.getTitleColor(context))
        rightView.background = style.getRightTitleBackground(context)
        rightView.setTextColor(style.getRightTitleColor(context))
        lineView.background = style.getLineDrawable(context)
    }

    /**
     * Walks the ContextWrapper chain, because a view's context may wrap the Activity, for example
     * in a theme wrapper. Returns null once a base that is not a wrapper is reached.
     */
    private fun findActivity(): Activity? {
        var base = context
        while (base is ContextWrapper) {
            if (base is Activity) return base
            base = base.baseContext
        }
        return null
    }
}
