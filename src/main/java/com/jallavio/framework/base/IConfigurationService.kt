package com.jallavio.framework.base

import android.content.res.Configuration

/**
 * Receives the new Configuration; registered through IBaseService.registerConfigurationObserver.
 */
interface IConfigurationService {
    fun onConfigurationChanged(configuration: Configuration)
}
