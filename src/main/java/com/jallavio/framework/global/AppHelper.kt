/*
 * Holds the process-wide Application and build type, and tracks foreground or background status
 * through lifecycle callbacks. init must run first, because it registers this object with
 * LifecycleManager, which then reports status changes to onAppStatusChanged.
 */
package com.jallavio.framework.global

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import com.jallavio.framework.manager.LifecycleManager
import com.jallavio.framework.model.AppStatus
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.IAppStatusService
import com.jallavio.framework.service.ISharedPreferencesService

object AppHelper : IAppStatusService {

    /**
     * Reading application before init throws UninitializedPropertyAccessException.
     */
    private lateinit var _application: Application

    private var _buildType: BuildType? = null

    /**
     * Stays null until the first status callback, so both the foreground and the background check
     * return false until then.
     */
    private var _appStatus: AppStatus? = null

    val application: Application
        get() = _application

    val envMode: BuildType?
        get() = _buildType

    fun isDevelopment() = _buildType == BuildType.DEVELOPMENT
    fun isTesting() = _buildType == BuildType.TESTING
    fun isProduction() = _buildType == BuildType.PRODUCTION

    fun isAppForeground() = _appStatus == AppStatus.Foreground
    fun isAppBackground() = _appStatus == AppStatus.Background

    fun init(application: Application, buildType: BuildType) {
        _application = application
        _buildType = buildType
        LifecycleManager.register(application, this)
    }

    override fun onAppStatusChanged(appStatus: AppStatus, activity: Activity) {
        _appStatus = appStatus
    }

    fun createSharedPreferences(): SharedPreferences {
        // Casts application to ISharedPreferencesService, so an Application that does not
        // implement it throws ClassCastException.
        return application.getSharedPreferences(
            (application as ISharedPreferencesService).sharedPreferencesFileName,
            (application as ISharedPreferencesService).sharedPreferencesMode
        )
    }

}
