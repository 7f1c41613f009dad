/*
 * Sets an Activity's status bar. With translucent, content draws under a transparent bar and color
 * is ignored. Otherwise the window fits system windows and the bar takes color. darkContent sets a
 * light appearance, which gives dark icons.
 */
package com.jallavio.framework.utils

import android.app.Activity
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat

object StatusBarUtils {

    /**
     * 设置状态栏
     *
     * @param darkContent 状态栏文字和图标是否为深色
     * @param color 状态栏颜色
     * @param translucent 透明状态栏，内容延伸到状态栏下方
     */
    fun setStatusBar(activity: Activity, darkContent: Boolean, @ColorInt color: Int, translucent: Boolean) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, !translucent)
        window.statusBarColor = if (translucent) Color.TRANSPARENT else color
        WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = darkContent
    }
}
