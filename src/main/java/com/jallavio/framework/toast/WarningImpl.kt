package com.jallavio.framework.toast

import android.content.Context

import androidx.core.content.res.ResourcesCompat

import com.jallavio.framework.R

/**
 * Only the warning icon is passed by name; show fixes the style to WARNING.
 */
class WarningImpl(context: Context) : TipsToastImpl(
        context,
        mWarningIcon = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_warning_toast, context.theme)) {

    fun show(message: CharSequence?) {
        super.show(message, ToastStyle.WARNING)
    }
}
