package com.jallavio.framework.crop

import android.graphics.RectF

/**
 * 裁剪框改变监听器
 */
interface ICropWindowChangeLister {

    /**
     * 裁剪框的位置发生了改变
     * @param cropWindowView 裁剪 View
     * @param cropRect 裁剪的区域
     */
    fun onCropWindowChanged(cropWindowView: CropWindowView, cropRect: RectF?)
}
