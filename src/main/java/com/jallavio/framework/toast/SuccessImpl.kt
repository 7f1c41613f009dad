/*
 * Shows SUCCESS-style toasts. The success icon is loaded with the context's theme once, when the
 * instance is built.
 */
package com.jallavio.framework.toast

import android.content.Context

import androidx.core.content.res.ResourcesCompat

import com.jallavio.framework.R

class SuccessImpl(context: Context) : TipsToastImpl(
        context,
        ResourcesCompat.getDrawable(context.resources, R.drawable.ic_success_toast, context.theme)) {

    fun show(message: CharSequence?) {
        super.show(message, ToastStyle.SUCCESS)
    }
}
