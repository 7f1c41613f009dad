/*
 * Builds a confirmation dialog from one inflated layout binding. The Builder wires the close icon
 * and both buttons in its init, and each setter changes a view in that binding and returns the
 * Builder for chaining. Button callbacks live in fields that are read at click time, so listeners
 * may be set before or after any other setting. Every button click runs its callback, if one is
 * set, and then dismisses the dialog.
 */
package com.jallavio.framework.dialog

import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.jallavio.framework.databinding.LayoutCommonDialogBinding
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setGone

class CommonDialog {

    class Builder(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder>(activity) {
        /**
         * Inflated once per Builder with no parent, and every setter writes straight into these
         * views, so for each property the last call wins.
         */
        private val mBinding: LayoutCommonDialogBinding = LayoutCommonDialogBinding.inflate(LayoutInflater.from(activity))
        /**
         * Stays null until a listener is set, and in that case a click only dismisses.
         */
        private var onPositive: (() -> Unit)? = null
        private var onNegative: (() -> Unit)? = null

        init {
            // The binding root is passed through radius with 12 and becomes the dialog content.
            setContentView(mBinding.root.radius(12))
            // Uses the platform's toast animation style when the dialog shows and hides.
            setAnimStyle(android.R.style.Animation_Toast)
            mBinding.apply {
                // The close icon dismisses without running either callback.
                ivCloseDialog.setOnClickListener { dismiss() }
                tvPositiveButton.setOnClickListener {
                    // The callback runs before dismiss, and with no listener set the click only
                    // dismisses.
                    onPositive?.invoke()
                    dismiss()
                }
                tvNegativeButton.setOnClickListener {
                    onNegative?.invoke()
                    dismiss()
                }
            }
        }

        /**
         * 显示关闭图标
         */
        fun showClosingIcon(show: Boolean): Builder {
            // Setting isVisible to false makes the view GONE, so the icon takes no layout space.
            mBinding.ivCloseDialog.isVisible = show
            return this
        }

        /**
         * 设置标题
         */
        fun setTitle(title: String?): Builder {
            // Passes whether the title is null or empty to setGone and sets the text on the view
            // it returns, so both null and an empty string pass true.
            mBinding.tvTitle.setGone(title.isNullOrEmpty()).text = title
            return this
        }

        /**
         * 设置标题（通过资源 ID）
         */
        fun setTitle(@StringRes title: Int): Builder {
            // Unlike the String overload, this does not touch visibility, so any visibility set
            // earlier is kept.
            mBinding.tvTitle.setText(title)
            return this
        }

        /**
         * 设置标题颜色
         */
        fun setTitleColor(@ColorInt color: Int): Builder {
            mBinding.tvTitle.setTextColor(color)
            return this
        }

        /**
         * 设置标题字体大小
         */
        fun setTitleSize(size: Float): Builder {
            // TextView.textSize is taken in scaled pixels, so 16f means 16sp, and the same holds
            // for the other size setters.
            mBinding.tvTitle.textSize = size
            return this
        }

        /**
         * 设置标题内容对齐
         */
        fun setTitleGravity(gravity: Int): Builder {
            // Takes Gravity flags such as Gravity.START or Gravity.CENTER, and setMessageGravity
            // works the same way.
            mBinding.tvTitle.gravity = gravity
            return this
        }

        /**
         * 设置标题是否可见
         */
        fun setTitleVisible(visible: Boolean = true): Builder {
            // With no argument the title is shown, and false sets it to GONE.
            mBinding.tvTitle.isVisible = visible
            return this
        }

        /**
         * 设置消息内容
         */
        fun setMessage(message: String): Builder {
            // Empty text does not hide the message view; setMessageVisible controls that.
            mBinding.tvMessage.text = message
            return this
        }

        /**
         * 设置消息内容（通过资源 ID）
         */
        fun setMessage(@StringRes message: Int): Builder {
            mBinding.tvMessage.setText(message)
            return this
        }

        /**
         * 设置消息颜色
         */
        fun setMessageColor(@ColorInt color: Int): Builder {
            mBinding.tvMessage.setTextColor(color)
            return this
        }

        /**
         * 设置消息字体大小
         */
        fun setMessageSize(size: Float): Builder {
            mBinding.tvMessage.textSize = size
            return this
        }

        /**
         * 设置Message内容对齐
         */
        fun setMessageGravity(gravity: Int): Builder {
            mBinding.tvMessage.gravity = gravity
            return this
        }

        /**
         * 设置Message是否可见
         */
        fun setMessageVisible(visible: Boolean = true): Builder {
            mBinding.tvMessage.isVisible = visible
            return this
        }

        /**
         * 设置确定按钮
         */
        fun setPositiveButton(text: String): Builder {
            mBinding.tvPositiveButton.text = text
            return this
        }

        /**
         * 设置确定按钮（通过资源 ID）
         */
        fun setPositiveButton(@StringRes text: Int): Builder {
            mBinding.tvPositiveButton.setText(text)
            return this
        }

        /**
         * 设置确定按钮颜色
         */
        fun setPositiveButtonColor(@ColorInt color: Int): Builder {
            mBinding.tvPositiveButton.setTextColor(color)
            return this
        }

        /**
         * 设置确定按钮字体大小
         */
        fun setPositiveButtonSize(size: Float): Builder {
            mBinding.tvPositiveButton.textSize = size
            return this
        }

        /**
         * 设置取消按钮
         */
        fun setNegativeButton(text: String): Builder {
            mBinding.tvNegativeButton.text = text
            return this
        }

        /**
         * 设置取消按钮（通过资源 ID）
         */
        fun setNegativeButton(@StringRes text: Int): Builder {
            mBinding.tvNegativeButton.setText(text)
            return this
        }

        /**
         * 设置取消按钮颜色
         */
        fun setNegativeButtonColor(@ColorInt color: Int): Builder {
            mBinding.tvNegativeButton.setTextColor(color)
            return this
        }

        /**
         * 设置取消按钮字体大小
         */
        fun setNegativeButtonSize(size: Float): Builder {
            mBinding.tvNegativeButton.textSize = size
            return this
        }

        /**
         * 设置左右侧按钮是否可见
         *
         * @param singleButton 隐藏
         */
        fun setSingleButton(singleButton: Boolean = true): Builder {
            // true hides the negative button and the verticalLine view, leaving only the positive
            // button, and false shows both again.
            mBinding.tvNegativeButton.isGone = singleButton
            mBinding.verticalLine.isGone = singleButton
            return this
        }

        /**
         * 设置确定按钮监听
         */
        fun setPositiveListener(onPositive: () -> Unit): Builder {
            // Replaces any earlier positive listener, so only the last one set runs on click.
            this.onPositive = onPositive
            return this
        }

        /**
         * 设置取消按钮监听
         */
        fun setNegativeListener(onNegative: () -> Unit): Builder {
            // Follows the same replacement rule as the positive listener, and the close icon never
            // calls it.
            this.onNegative = onNegative
            return this
        }
    }
}
