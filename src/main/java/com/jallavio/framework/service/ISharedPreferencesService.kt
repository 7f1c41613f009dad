/*
 * Gives the SharedPreferences file name and mode; implementers may override each, and mode
 * defaults to private.
 */
package com.jallavio.framework.service

import android.app.Activity

interface ISharedPreferencesService {
    /**
     * SharedPreferences文件名
     */
    val sharedPreferencesFileName: String get() = DEFAULT_SHARED_PREF_NAME;

    /**
     * SharedPreferences模式
     */
    val sharedPreferencesMode: Int get() = Activity.MODE_PRIVATE;

    companion object {
        /**
         * File name used unless overridden.
         */
        private const val DEFAULT_SHARED_PREF_NAME = "app_preferences";
    }
}
