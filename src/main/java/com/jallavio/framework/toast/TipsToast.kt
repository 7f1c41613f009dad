/*
 * Keeps the application context and gives out one lazily built toast helper per style, so repeated
 * success, error, warning or info calls reuse the same instance. init must run before any of these
 * helpers or custom is used, because each one reads the lateinit context. Otherwise an
 * UninitializedPropertyAccessException is thrown. custom instead builds a new TipsToastImpl on
 * every call, using the given icons, gravity, offsets and duration.
 */
package com.jallavio.framework.toast

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.Toast

import kotlin.jvm.JvmStatic

/**
 * The object holds a Context in a static field. init accepts only an Application, whose context
 * lasts as long as the process.
 */
@SuppressLint("StaticFieldLeak")
object TipsToast {

    val success: SuccessImpl by lazy {
        SuccessImpl(mContext)
    }

    val errors: ErrorImpl by lazy {
        ErrorImpl(mContext)
    }

    val warnings: WarningImpl by lazy {
        WarningImpl(mContext)
    }

    val infos: InfoImpl by lazy {
        InfoImpl(mContext)
    }

    private lateinit var mContext: Context
    var mCurrentToast: ITipsToastService? = null

    fun init(context: Application) {
        this.mContext = context
    }

    @JvmStatic
    fun success(message: CharSequence?) {
        success.show(message)
    }

    @JvmStatic
    fun error(message: CharSequence?) {
        errors.show(message)
    }

    @JvmStatic
    fun warning(message: CharSequence?) {
        warnings.show(message)
    }

    @JvmStatic
    fun info(message: CharSequence?) {
        infos.show(message)
    }

    @JvmStatic
    fun custom(message: CharSequence?,
               successIcon: Drawable? = null,
               errorIcon: Drawable? = null,
               warningIcon: Drawable? = null,
               gravity: Int = Gravity.CENTER,
               xOffset: Int = 0,
               yOffset: Int = 0,
               duration: Int = Toast.LENGTH_LONG,
               style: ToastStyle? = null) {
        val tipsToast = TipsToastImpl(mContext,
                mSuccessIcon = successIcon,
                mErrorIcon = errorIcon,
                mWarningIcon = warningIcon,
                mGravity = gravity,
                mXOffset = xOffset,
                mYOffset = yOffset,
                mDuration = duration)
        tipsToast.show(message, style)
    }
}
