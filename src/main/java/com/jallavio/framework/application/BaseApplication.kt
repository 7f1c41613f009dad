/*
 * Base Application that, when the process starts, passes this context and the build type each
 * subclass must supply to AppHelper, then initialises the toast helper and the device info
 * manager.
 */
package com.jallavio.framework.application

import android.app.Application
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.IBuildTypeService
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast

abstract class BaseApplication : Application(), IBuildTypeService, ISharedPreferencesService {
    abstract override val buildType: BuildType

    override fun onCreate() {
        super.onCreate()
        AppHelper.init(this, buildType)
        TipsToast.init(this)
        DeviceInfoManager.init(this)
    }
}
