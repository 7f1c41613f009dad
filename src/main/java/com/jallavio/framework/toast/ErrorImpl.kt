/*
 * Shows error-style tip toasts. The error icon is loaded once, when the instance is built, and
 * passed to the base class.
 */
package com.jallavio.framework.toast

import android.content.Context

import androidx.core.content.res.ResourcesCompat

import com.jallavio.framework.R

class ErrorImpl(context: Context) : TipsToastImpl(
        context,
        mErrorIcon = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_error_toast, context.theme)) {

    /**
     * Fixes the style to ERROR for every call.
     */
    fun show(message: CharSequence?) {
        super.show(message, ToastStyle.ERROR)
    }
}
