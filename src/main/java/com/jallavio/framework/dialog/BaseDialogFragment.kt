/*
 * Dialog fragment whose content is a view handed in through its builder rather than inflated by
 * the fragment, with an optional window animation applied each time it starts. The builder's
 * self-referencing type parameter lets subclass builders chain their own setters and the shared
 * ones alike.
 */
package com.jallavio.framework.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

open class BaseDialogFragment : DialogFragment() {

    private var mContentView: View? = null

    @StyleRes
    private var mAnimStyle = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return mContentView
    }

    override fun onStart() {
        super.onStart()
        // Zero is the field's default and leaves the window's own animation in place.
        if (mAnimStyle != 0) {
            dialog?.window?.setWindowAnimations(mAnimStyle)
        }
    }

    /**
     * 构建以 [setContentView] 的 View 为内容的对话框，[show] 时经由 Activity 的 FragmentManager 显示
     */
    @Suppress("UNCHECKED_CAST")
    open class Builder<B : Builder<B>>(private val activity: FragmentActivity) {
        private val mDialogFragment = BaseDialogFragment()

        fun setContentView(view: View): B {
            mDialogFragment.mContentView = view
            return this as B
        }

        fun setAnimStyle(@StyleRes animStyle: Int): B {
            mDialogFragment.mAnimStyle = animStyle
            return this as B
        }

        fun show(): B {
            // The tag is the builder's runtime class name; for CommonDialog's builder it is
            // com.jallavio.framework.dialog.CommonDialog$Builder.
            mDialogFragment.show(activity.supportFragmentManager, javaClass.name)
            return this as B
        }

        fun dismiss() {
            mDialogFragment.dismiss()
        }
    }
}
