package com.jallavio.framework.service

import android.app.Activity
import com.jallavio.framework.model.AppStatus

/**
 * app 状态回调接口
 */
interface IAppStatusService {
    /**
     * 当app状态改变时
     *
     * @param appStatus 当前的App状态
     * @param activity 在哪个Activity上侦测到了App状态改变
     */
    fun onAppStatusChanged(appStatus: AppStatus, activity: Activity)
}
