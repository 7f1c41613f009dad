/*
 * Provides context helpers for detecting a right-to-left layout and for starting an activity from
 * the application context after checking that it can be resolved. Java callers see these top-level
 * functions as static methods of Jallavio.
 */
@file:JvmName("Jallavio")

package com.jallavio.framework.ktx

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import com.jallavio.framework.global.AppHelper

inline fun Context.isLayoutRtl(): Boolean {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
        // Android系统版本支持LTR和RTL两种布局方式，而在API 17之前，官方提供的绝大多数视图组件（如TextView、ListView等）在渲染时都使用了ltr布局方式。
        false
    } else {
        val dir = resources.configuration.layoutDirection
        dir == View.LAYOUT_DIRECTION_RTL
    }
}

/**
 * Generates Java overloads so the defaulted options and putExtra parameters can be omitted.
 */
@JvmOverloads
fun startActivityCompat(
    activityClass: Class<out Activity>,
    options: Bundle? = null,
    putExtra: ((intent: Intent) -> Unit)? = null,
) {
    val app = AppHelper.application
    val intent = Intent(
        app, activityClass
    )
    // Resolving first lets an unresolvable target fail with an IllegalStateException before any
    // launch is attempted.
    val resolveActivity = intent.resolveActivity(app.packageManager)
    if (resolveActivity != null) {
        // The callback receives the intent before the flag below is added.
        putExtra?.invoke(intent)
        // NEW_TASK is needed because the launch uses the application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityCompat.startActivity(
            app,
            intent,
            options
        )
    } else {
        throw IllegalStateException("No activity found to handle this intent.")
    }
}
