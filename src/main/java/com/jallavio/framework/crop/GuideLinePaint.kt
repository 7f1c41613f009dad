package com.jallavio.framework.crop

import android.graphics.Paint

/**
 * 引导线画笔
 */
private val GuideLinePaint = { Paint(Paint.ANTI_ALIAS_FLAG) }
