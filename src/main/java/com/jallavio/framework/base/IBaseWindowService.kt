/*
 * Declares the hooks BaseWindow calls: initView once at construction and updateView before each
 * show. It also gives overridable defaults that place the popup at the bottom, slide it up on show
 * and slide it down on dismiss.
 */
package com.jallavio.framework.base

import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

interface IBaseWindowService {
    /**
     * 初始化View
     */
    fun initView()

    /**
     * 更新View
     */
    fun updateView()

    /**
     * 显示弹窗
     */
    fun show(anchorView: View? = null)

    /**
     * 弹窗显示位置
     */
    fun gravity(): Int = Gravity.BOTTOM

    /**
     * 弹出后的动画效果
     */
    fun showAnimation(): Animation? = AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()

    /**
     * 弹窗消失时的动画
     */
    fun dismissAnimation(): Animation? = AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()
}
