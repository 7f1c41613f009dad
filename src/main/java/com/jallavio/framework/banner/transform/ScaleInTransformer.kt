package com.jallavio.framework.banner.transform

import android.view.View

import androidx.viewpager2.widget.ViewPager2

/**
 * Off-screen pages are drawn at mMinScale, DEFAULT_MIN_SCALE unless another is given.
 */
class ScaleInTransformer @JvmOverloads constructor(var mMinScale: Float = DEFAULT_MIN_SCALE) :
    ViewPager2.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height
        view.pivotY = pageHeight / 2f
        view.pivotX = pageWidth / 2f
        if (position < -1) { //[-Infinity,-1)
            //This page is way off-screen to the left
            view.scaleX = mMinScale
            view.scaleY = mMinScale
            // The pivot sits on the edge facing the visible page, so a far-left page shrinks
            // toward its right edge.
            view.pivotX = pageWidth.toFloat()
        } else if (position <= 1) { //[-1,1]
            //Modify the default slide transition to shrink the page as well
            if (position < 0) {
                //从 0 ~ -1 缩放
                //(1 + position) 从 1 ～ 0，这里 position 是负值
                //所以 scaleFactor 从 1 ～ mMinScale
                val scaleFactor = mMinScale + (1f + position) * (1 - mMinScale)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                // The pivot moves from the centre to the right edge as the page leaves to the
                // left. At position -0.5 with mMinScale 0.85, the scale is 0.925 and the pivot is
                // at 0.75 of the width.
                view.pivotX = pageWidth * (0.5f + 0.5f * -position)
            } else {
                //从 1 ~0 缩放
                val scaleFactor = mMinScale + (1f - position) * (1 - mMinScale)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                // The pivot moves from the centre to the left edge as the page leaves to the
                // right. At position 0.5 it is at 0.25 of the width.
                view.pivotX = pageWidth * (0.5f * (1 - position))
            }
        } else { //(1,+Infinity]
            // This page is way off-screen to the right
            view.pivotX = 0f
            view.scaleX = mMinScale
            view.scaleY = mMinScale
        }
    }

    companion object {
        const val DEFAULT_MIN_SCALE = 0.85f
        private const val DEFAULT_CENTER = 0.5f
    }

}
