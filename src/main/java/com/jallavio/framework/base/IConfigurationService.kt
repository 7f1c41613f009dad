package com.jallavio.framework.base

import android.content.res.Configuration

/**
 * Receives the new Configuration.
 */
interface IConfigurationService {
    fun onConfigurationChanged(configuration: Configuration)
}
