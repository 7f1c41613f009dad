package com.jallavio.framework.crop

import android.graphics.Paint

/**
 * 用于绘制拖拽点的画笔
 */
private val PointDraggingPaint = { Paint(Paint.ANTI_ALIAS_FLAG) }
