package com.jallavio.framework.crop

import android.graphics.Paint

/**
 * 放大镜画笔
 */
private val MagnifierPaint = { Paint(Paint.ANTI_ALIAS_FLAG) }
