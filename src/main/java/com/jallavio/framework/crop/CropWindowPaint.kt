package com.jallavio.framework.crop

import android.graphics.Paint

/**
 * 裁剪框画笔
 */
private val CropWindowPaint = { Paint(Paint.ANTI_ALIAS_FLAG) }
