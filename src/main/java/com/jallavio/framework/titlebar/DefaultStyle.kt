package com.jallavio.framework.titlebar

/**
 * 用于统一设置[TitleBar]样式的默认[ITitleBarStyleService]实例
 */
object DefaultStyle: StyleLight();
