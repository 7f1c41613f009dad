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

class TipsToastImpl constructor(private val context: Context,
                                private val mSuccessIcon: Drawable? = null,
                                private val mErrorIcon: Drawable? = null,
                                private val mWarningIcon: Drawable? = null,
                                private val mGravity: Int = Gravity.CENTER,
                                private val mXOffset: Int = 0,
                                private val mYOffset: Int = 0,
                                private val mDuration: Int = Toast.LENGTH_LONG) : ITipsToastService {
    private var toast: Toast? = null
    /**
     * Inflated once and reused, so every toast from this instance shows the same view.
     */
    private val mBinding: LayoutTipsToastBinding by lazy { LayoutTipsToastBinding.inflate(LayoutInflater.from(context), null, false) }
    override fun show(message: CharSequence?, style: ToastStyle?) {
        // Toast and view changes must run on the main thread; the empty handler swallows any
        // exception, so a failed show just displays nothing.
        GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, _ ->
        }) {
            // 如果当前Toast没有消失的话，取消显示，避免显示堆积，导致显示延迟
            TipsToast.mCurrentToast?.cancel()
            TipsToast.mCurrentToast = null

            toast = Toast(context)
            toast?.view = mBinding.root.radius(12)
            toast?.setGravity(mGravity, mXOffset, mYOffset)
            toast?.duration = mDuration
            val iconDrawable = when (style) {
                ToastStyle.SUCCESS -> mSuccessIcon
                ToastStyle.ERROR -> mErrorIcon
                ToastStyle.WARNING -> mWarningIcon
                else -> null
            }
            // The icon is hidden when the style is null or has no drawable configured.
            mBinding.ivImage.setGone(iconDrawable == null).glide(iconDrawable)
            mBinding.tvMsg.text = message
            toast?.show()
            // Registering this instance lets the next show, from any instance, cancel this toast
            // first.
            TipsToast.mCurrentToast = this@TipsToastImpl
        }
    }

    override fun cancel() {
        toast?.cancel()
    }


}
