package com.jallavio.framework.crop

import android.graphics.Paint

/**
 * 画面遮罩层的画笔
 */
private val MaskPaint = { Paint(Paint.ANTI_ALIAS_FLAG) }
