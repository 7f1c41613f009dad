package com.jallavio.framework.ktx

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import java.security.MessageDigest
import java.util.Objects

/**
 * 带边框的圆形图片，radius的大小为： min(width/2, height/2)
 */
class CircleBorderTransform constructor(
    private val borderWidth: Float,
    private val borderColor: Int
) : CircleCrop() {

    private var borderPaint: Paint

    init {
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = borderColor
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
        }
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Draws straight onto the CircleCrop result, so the border sits on the cropped circle.
        val transform = super.transform(pool, toTransform, outWidth, outHeight)
        val canvas = Canvas(transform)
        // CircleCrop returns a square of the shorter side, so the circle is centred on it.
        // Integer division comes first, so a width of 101 gives cx 50.0.
        val cx = (transform.width / 2).toFloat()
        val cy = (transform.height / 2).toFloat()
        // The radius is inset by half the stroke so the stroke stays inside; 200×200 with width 4
        // gives 98.
        canvas.drawCircle(
            cx,
            cy,
            cx.coerceAtMost(cy) - (borderWidth / 2),
            borderPaint
        )
        // Detaches the canvas from the bitmap before returning it.
        canvas.setBitmap(null)
        return transform
    }

    // Glide's memory and disk caches key on these, so the border is part of them.
    override fun equals(other: Any?): Boolean =
        other is CircleBorderTransform && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode(): Int = Objects.hash(javaClass.name, borderWidth, borderColor)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("${javaClass.name}:$borderWidth:$borderColor".toByteArray(CHARSET))
    }

}
