package com.jallavio.framework.toast

/**
 * 提示样式，决定 TipsToastImpl 显示哪个图标
 */
enum class ToastStyle {
    SUCCESS,
    ERROR,
    WARNING,
    INFO
}
