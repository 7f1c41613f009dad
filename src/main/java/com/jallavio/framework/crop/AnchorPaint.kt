package com.jallavio.framework.crop

import android.graphics.Paint

/**
 * 用于绘制Anchor的画笔
 */
private val AnchorPaint = { Paint(Paint.ANTI_ALIAS_FLAG) }
