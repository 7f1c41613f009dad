/*
 * Extension helpers that round a view's corners by clipping it to a rounded outline, and that
 * animate a view's height through its layout params. The radius is given in dp and turned into
 * pixels with the system display metrics. The top-only and bottom-only variants stretch the
 * rounded rectangle past one edge by one radius, so the corners on that edge fall outside the view
 * and it stays square there. animateHeight sends each frame's value to height, which writes
 * layoutParams.height.
 */
package com.jallavio.framework.ktx

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Outline
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider

/**
 * 设置view的圆角
 */
fun setupViewCorners(radius: Int, vararg view: View) {
    // Every listed view gets the same radius; an empty argument list does nothing.
    view.forEach {
        it.radius(radius)
    }
}

/**
 * 设置view的圆角
 * [radius] 圆角半径(dp),为0时取消裁剪
 */
fun <T : View> T.radius(radius: Int) = apply {
    if (radius == 0) {
        // A zero radius only turns clipping off; any outlineProvider set earlier stays on the
        // view.
        this.clipToOutline = false
    } else {
        this.clipToOutline = true
        // The framework calls getOutline whenever it needs the outline, so the view's size at that
        // moment is used; for example, 8 dp at density 2.75 becomes 22 px.
        this.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outLine: Outline?) {
                outLine?.setRoundRect(
                    0,
                    0,
                    view?.width ?: 0,
                    view?.height ?: 0,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        radius.toFloat(), Resources.getSystem().displayMetrics
                    )
                )
            }
        }
    }
}

/**
 * 设置view仅顶部圆角(底部圆角移出视图之外)
 * [radius] 圆角半径(dp),为0时取消裁剪
 */
fun <T : View> T.topRadius(radius: Int) = apply {
    if (radius == 0) {
        this.clipToOutline = false
    } else {
        this.clipToOutline = true
        this.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                outline?.setRoundRect(
                    0,
                    0,
                    view?.width ?: 0,
                    (view?.height ?: 0) + TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        radius.toFloat(),
                        Resources.getSystem().displayMetrics
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        radius.toFloat(),
                        Resources.getSystem().displayMetrics
                    )
                )
            }
        }
    }
}

/**
 * 设置view仅底部圆角(顶部圆角移出视图之外)
 * [radius] 圆角半径(dp),为0时取消裁剪
 */
fun <T : View> T.bottomRadius(radius: Int) = apply {
    if (radius == 0) {
        this.clipToOutline = false
    } else {
        this.clipToOutline = true
        this.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outLine: Outline?) {
                outLine?.setRoundRect(
                    0,
                    -TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        radius.toFloat(),
                        Resources.getSystem().displayMetrics
                    ).toInt(),
                    view?.width ?: 0,
                    view?.height ?: 0,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        radius.toFloat(), Resources.getSystem().displayMetrics
                    )
                )
            }
        }
    }
}

/**
 * 动画改变视图的高
 * @param: targetValue:目标高度
 * @param: listener:可选
 * @param: action:可选，提供动画的百分比
 */
fun View.animateHeight(
    targetValue: Int,
    duration: Long = 400,
    listener: Animator.AnimatorListener? = null,
    action: ((Float) -> Unit)? = null,
) {
    // Posting delays the work until already queued tasks have run, so this.height reads the height
    // after any pending layout.
    post {
        val animatorView = ValueAnimator.ofInt(this.height, targetValue)
        animatorView.addUpdateListener {
            // Each frame sets the interpolated height, and action gets the animated fraction from
            // 0 to 1.
            this.height(it.animatedValue as Int)
            action?.invoke(it.animatedFraction)
        }
        listener?.let {
            animatorView.addListener(it)
        }
        animatorView.duration = duration
        animatorView.start()
    }
}

/**
 * 设置视图的高
 */
fun View.height(height: Int): View {
    // A view that has no layout params yet gets MATCH_PARENT width, and its WRAP_CONTENT height is
    // replaced on the next line.
    val params = this.layoutParams ?: ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    params.height = height
    // Assigning the params back makes the view lay itself out again at the new height.
    this.layoutParams = params
    return this
}
