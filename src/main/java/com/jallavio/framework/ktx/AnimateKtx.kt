/*
 * View extension animations that start at once and return the same view for chaining, and the
 * flicker and bounce repeat until stopped.
 */
package com.jallavio.framework.ktx

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation

/**
 * 横向抖动
 */
fun <T : View> T.shaking(count: Int = 8): T {
    startAnimation(TranslateAnimation(0f, 10f, 0f, 0f).apply {
        duration = 1000
        // Cycles count times in 1000 ms, so the default of 8 gives one 10 px shake every 125 ms.
        interpolator = CycleInterpolator(count.toFloat())
    })
    return this
}

/**
 * 闪烁动画
 */
fun <T : View> T.flickering(): T {
    startAnimation(AlphaAnimation(1F, 0F).apply {
        duration = 500L
        interpolator = LinearInterpolator()
        repeatCount = Animation.INFINITE
        // Reverse mode fades the view out and then back in, taking 500 ms each way.
        repeatMode = Animation.REVERSE
    })
    return this
}

/**
 * 跳动动画
 */
fun <T : View> T.beating(): T {
    // Animates the property by its name, moving the view up 100 px and back every 800 ms.
    val anim = ObjectAnimator.ofFloat(this, "translationY", 0f, -100f)
    anim.repeatMode = ValueAnimator.REVERSE
    anim.repeatCount = ValueAnimator.INFINITE
    anim.interpolator = LinearInterpolator()
    anim.duration = 800
    anim.start()
    return this
}
