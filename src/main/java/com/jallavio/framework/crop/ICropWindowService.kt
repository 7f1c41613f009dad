/*
 * Callback interface for receiving the crop window's points whenever they change.
 */
package com.jallavio.framework.crop

import android.graphics.PointF

/**
 * 裁剪框服务
 */
interface ICropWindowService {
    fun onCropWindowChanged(cropWindow: Array<PointF>)
}
