package com.jallavio.framework.model

/**
 *  App状态 前台 后台
 */
enum class AppStatus {
    /**
     * Reported through IAppStatusService.onAppStatusChanged, together with the Activity that
     * detected the change.
     */
    Background,
    Foreground
}
