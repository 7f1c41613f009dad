package com.jallavio.framework.titlebar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

/**
 * [TitleBar]的样式
 */
interface ITitleBarStyleService {
    /**
     * 标题栏背景
     */
    fun getTitleBarBackground(context: Context): Drawable

    /**
     * 左侧控件背景
     */
    fun getLeftTitleBackground(context: Context): Drawable?

    /**
     * 右侧控件背景
     */
    fun getRightTitleBackground(context: Context): Drawable?

    /**
     * 返回按钮图标
     */
    fun getBackButtonDrawable(context: Context): Drawable?

    /**
     * 左侧文字颜色
     */
    fun getLeftTitleColor(context: Context): ColorStateList

    /**
     * 标题文字颜色
     */
    fun getTitleColor(context: Context): ColorStateList

    /**
     * 右侧文字颜色
     */
    fun getRightTitleColor(context: Context): ColorStateList

    /**
     * 底部分割线
     */
    fun getLineDrawable(context: Context): Drawable
}
