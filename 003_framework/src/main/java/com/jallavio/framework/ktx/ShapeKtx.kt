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
 * Radius is in dp, converted with system display metrics. Zero only turns clipping off and leaves
 * any earlier outline provider in place.
 */
fun <T : View> T.radius(radius: Int): T {
    if (radius == 0) {
        clipToOutline = false
    } else {
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {

            // Reads the view's size on each query, so the outline follows resizes. A null view
            // yields a 0x0 rect.
            override fun getOutline(view: View?, outLine: Outline?) {
                outLine?.setRoundRect(
                    0, 0, view?.width ?: 0,
                    view?.height ?: 0,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, radius.toFloat(),
                        Resources.getSystem().displayMetrics
                    )
                )
            }
        }
    }
    return this
}

fun <T : View> T.topRadius(radius: Int): T {
    if (radius == 0) {
        clipToOutline = false
    } else {
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            // The outline extends below the view by the radius so only the top corners appear rounded.
            override fun getOutline(view: View?, outline: Outline?) {
                // With 8dp at density 2, a 100px-tall view gets a 0..116px rect, pushing the
                // bottom corners out of view.
                outline?.setRoundRect(
                    0, 0, view?.width ?: 0,
                    (view?.height ?: 0)
                            + TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, radius.toFloat(),
                        Resources.getSystem().displayMetrics
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, radius.toFloat(),
                        Resources.getSystem().displayMetrics
                    )
                )
            }
        }
    }
    return this
}

fun <T : View> T.bottomRadius(radius: Int): T {
    if (radius == 0) {
        clipToOutline = false
    } else {
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            // The outline starts above the view by the radius so only the bottom corners appear rounded.
            override fun getOutline(view: View?, outLine: Outline?) {
                // With 8dp at density 2, the rect spans -16..100px, so the top corners fall
                // outside the view.
                outLine?.setRoundRect(
                    0, -TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, radius.toFloat(),
                        Resources.getSystem().displayMetrics
                    ).toInt(), view?.width ?: 0,
                    view?.height ?: 0,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, radius.toFloat(),
                        Resources.getSystem().displayMetrics
                    )
                )
            }
        }
    }
    return this
}

fun View.animateHeight(
    targetValue: Int,
    duration: Long = 400,
    listener: Animator.AnimatorListener? = null,
    action: ((fraction: Float) -> Unit)? = null
) {
    // Posting defers until after layout, so this.height is the laid-out height rather than 0.
    post {
        val animator = ValueAnimator.ofInt(this.height, targetValue)
        animator.addUpdateListener {
            // Each frame rewrites layoutParams, so every step triggers a relayout. Action receives
            // the fraction from 0 to 1.
            height(it.animatedValue as Int)
            action?.invoke(it.animatedFraction)
        }
        listener?.let {
            animator.addListener(it)
        }
        animator.duration = duration
        animator.start()
    }
}

fun View.height(height: Int): View {
    // A view without layout params gets MATCH_PARENT width before the height is applied.
    val lp = layoutParams ?: ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    layoutParams = lp.apply {
        this.height = height
    }

    return this
}
