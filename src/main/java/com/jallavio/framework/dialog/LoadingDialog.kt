/*
 * A dialog that the user cannot cancel, showing a spinning image and an optional message. The init
 * block sets up the window and content and builds one rotation animation. show starts that
 * rotation on the image and dismiss clears it, so the image spins only while the dialog is up.
 */
package com.jallavio.framework.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.jallavio.framework.R
import com.jallavio.framework.databinding.LayoutLoadingDialogBinding
import com.jallavio.framework.ktx.radius

class LoadingDialog(context: Context) : Dialog(context, R.style.loading_dialog) {
    private val mBinding: LayoutLoadingDialogBinding

    /**
     * Built once in setAnimation during init, so it is non-null by the time show reuses it on
     * every display.
     */
    private var animation: Animation? = null

    init {
        //去除Dialog heading 自带标题
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //设置触摸屏幕不可取消
        setCanceledOnTouchOutside(false)
        //设置返回键不可取消
        setCancelable(false)

        mBinding = LayoutLoadingDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(mBinding.root.radius(8))

        setAnimation()
    }

    private fun setAnimation() {
        // Both pivots are 0.5 relative to the view, so the image turns about its own centre: one
        // full 360° turn every 1440 ms, at a constant speed, repeating forever.
        val animation = RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 1440
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = Animation.INFINITE
        animation.fillAfter = false

        this.animation = animation
    }

    fun setLoadingMessage(message: String?) {
        // Null or "" hides the text view so no blank line is left. Any other text replaces the old
        // text and makes the view visible again.
        if (message.isNullOrEmpty()) {
            mBinding.tvLoadingMessage.visibility = View.GONE
        } else {
            mBinding.tvLoadingMessage.text = message
            mBinding.tvLoadingMessage.visibility = View.VISIBLE
        }
    }

    override fun show() {
        super.show()
        mBinding.ivLoading.startAnimation(animation)
    }

    override fun dismiss() {
        super.dismiss()
        // The animation repeats forever, so it must be cleared here or the hidden view would keep
        // running it.
        mBinding.ivLoading.clearAnimation()
    }

}
