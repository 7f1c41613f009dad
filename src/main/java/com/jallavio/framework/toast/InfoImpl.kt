/*
 * Shows INFO-style toasts and passes no icon to the base class.
 */
package com.jallavio.framework.toast

import android.content.Context

class InfoImpl(context: Context) : TipsToastImpl(context) {

    fun show(message: CharSequence?) {
        super.show(message, ToastStyle.INFO)
    }
}
