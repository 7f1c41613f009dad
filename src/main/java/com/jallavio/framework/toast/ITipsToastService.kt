/*
 * Contract for showing a tip toast in a given style and cancelling it.
 */
package com.jallavio.framework.toast

interface ITipsToastService {
    fun show(message: CharSequence?, style: ToastStyle?)
    fun cancel()
}
