package com.jallavio.framework.crop

import android.graphics.Paint

/**
 * 放大镜"十字线"画笔
 */
private val MagnifierCrossPaint = { Paint(Paint.ANTI_ALIAS_FLAG) }
