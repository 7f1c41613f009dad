/*
 * Resolves a gravity value against the view's layout direction, turning relative start/end flags
 * into absolute left/right ones.
 */
package com.jallavio.framework.ktx

import android.os.Build
import android.view.Gravity
import android.view.View

fun View.getAbsoluteGravity(gravity: Int): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        Gravity.getAbsoluteGravity(
            gravity,
            resources.configuration.layoutDirection
        )
    } else {
        // Before API 17 the value is returned unchanged.
        gravity
    }
}
