/*
 * A dialog the user cannot cancel, with a spinning icon, a message and an action button. Callers
 * configure it through chained setters, each of which returns the same dialog. Tapping the button
 * runs the stored callback and then dismisses the dialog. show starts the icon's rotation and
 * dismiss clears it. The text setters swap a null value for a string resource, so a null never
 * leaves the view empty.
 */
package com.jallavio.framework.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.annotation.StringRes
import com.jallavio.framework.R
import com.jallavio.framework.databinding.LayoutToastDialogBinding
import com.jallavio.framework.ktx.getResourcesString
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setVisible

class ToastDialog(context: Context) : Dialog(context, R.style.toast_dialog) {

    private var mBinding: LayoutToastDialogBinding
    private var animation: Animation? = null

    /** 自定义提示操作 */
    private var mOperation: (() -> Unit)? = null

    init {
        //去除Dialog heading 自带标题
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //设置触摸屏幕不可取消
        setCanceledOnTouchOutside(false)
        //设置返回键不可取消
        setCancelable(false)

        mBinding = LayoutToastDialogBinding.inflate(LayoutInflater.from(context))
        mBinding.root.radius(8)
        //取消处理
        mBinding.tvOperation.onClick {
            // The callback runs before dismiss. With no callback set, the tap only closes the
            // dialog.
            mOperation?.invoke()
            dismiss()
        }

        setContentView(mBinding.root)

        initAnimation()
    }

    private fun initAnimation() {
        // The same rotation as in LoadingDialog: one turn every 1440 ms around the icon's centre,
        // repeated without end.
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

    /** 是否展示 Loading图标 */
    fun setShowLoading(show: Boolean): ToastDialog {
        mBinding.ivLoading.setVisible(show)
        return this
    }

    fun setMessage(message: CharSequence?): ToastDialog {
        // Only null falls back to R.string.loadingMessage. An empty string is shown as it is.
        mBinding.tvMessage.text = (message ?: getResourcesString(R.string.loadingMessage))
        return this
    }

    fun setMessage(@StringRes messageRes: Int): ToastDialog {
        // The resource id is turned into text first, then passed to the CharSequence overload.
        return setMessage(getResourcesString(messageRes))
    }

    fun setOperation(operation: (() -> Unit)?): ToastDialog {
        // Passing null clears any earlier callback, and the button then only dismisses.
        this.mOperation = operation
        return this
    }

    fun setShowOperation(show: Boolean): ToastDialog {
        mBinding.tvOperation.setVisible(show)
        return this
    }

    fun setOperationText(text: CharSequence?): ToastDialog {
        // Null falls back to R.string.loading_cancel.
        mBinding.tvOperation.text = (text ?: getResourcesString(R.string.loading_cancel))
        return this
    }

    fun setOperationText(@StringRes textRes: Int): ToastDialog {
        return setOperationText(getResourcesString(textRes))
    }

    override fun show() {
        super.show()
        mBinding.ivLoading.startAnimation(animation)
    }

    override fun dismiss() {
        super.dismiss()
        mBinding.ivLoading.clearAnimation()
    }

}
