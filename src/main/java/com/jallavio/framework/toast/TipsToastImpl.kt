/*
 * Shows a custom toast whose optional icon is chosen by style, with gravity, offsets and duration
 * fixed when the instance is built. show switches to the main dispatcher and calls cancel on
 * TipsToast.mCurrentToast. It then wraps the shared layout in a new Toast, sets the icon and
 * message, shows it and stores this instance as current so the next show can cancel it. Exceptions
 * inside that coroutine are printed, not rethrown.
 */
package com.jallavio.framework.toast

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast

import com.jallavio.framework.databinding.LayoutTipsToastBinding
import com.jallavio.framework.ktx.glide
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setGone

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class TipsToastImpl(
    private val context: Context,
    private val mSuccessIcon: Drawable? = null,
    private val mErrorIcon: Drawable? = null,
    private val mWarningIcon: Drawable? = null,
    private val mGravity: Int = Gravity.CENTER,
    private val mXOffset: Int = 0,
    private val mYOffset: Int = 0,
    private val mDuration: Int = Toast.LENGTH_LONG
) : ITipsToastService {

    var toast: Toast? = null

    /**
     * Inflated on first use and reused by every toast from this instance, so each show overwrites
     * the same views.
     */
    private val mBinding: LayoutTipsToastBinding by lazy {
        LayoutTipsToastBinding.inflate(LayoutInflater.from(context), null, false)
    }

    override fun show(message: CharSequence?, style: ToastStyle?) {
        // Runs the UI work on the main thread even when show is called from another thread.
        GlobalScope.launch(
            context = Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
            },
            block = {
                TipsToast.mCurrentToast?.cancel()
                TipsToast.mCurrentToast = null
                toast = Toast(context)
                toast?.view = mBinding.root.radius(12)
                toast?.setGravity(mGravity, mXOffset, mYOffset)
                toast?.duration = mDuration
                val drawable = when (style) {
                    // Any other style, including null, gives no icon.
                    ToastStyle.ERROR -> {
                        mErrorIcon
                    }
                    ToastStyle.SUCCESS -> {
                        mSuccessIcon
                    }
                    ToastStyle.WARNING -> {
                        mWarningIcon
                    }
                    else -> {
                        null
                    }
                }
                mBinding.run {
                    ivImage.setGone(drawable == null).glide(drawable)
                    tvMsg.text = message
                }
                toast?.show()
                TipsToast.mCurrentToast = this@TipsToastImpl
            }
        )
    }

    /**
     * Affects only the toast this instance last built; before any show, toast is null and nothing
     * happens.
     */
    override fun cancel() {
        toast?.cancel()
    }
}
