package com.jallavio.framework.crop

import android.graphics.Paint

/**
 * Anchor的边框画笔
 */
private val AnchorBorderPaint = { Paint(Paint.ANTI_ALIAS_FLAG) }
