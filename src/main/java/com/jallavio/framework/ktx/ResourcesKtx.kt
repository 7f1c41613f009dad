/*
 * Resource and graphics helpers built on the application object held by AppHelper, plus two that
 * read the system Resources. The lookup functions return strings, drawables, colors and color
 * state lists. They go either through ResourcesCompat with the application theme passed in, or
 * through ContextCompat on the application context. The rest post-process graphics: tinting and
 * sizing a Drawable in place, downscaling a large Bitmap against the screen size from
 * DeviceInfoManager, and rendering a measured View into a new Bitmap.
 */
package com.jallavio.framework.ktx

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.manager.DeviceInfoManager
import kotlin.math.ceil

/**
 * Resources.getSystem() holds only framework resources, so these two resolve android.R ids, not
 * ids from the app's own R class.
 */
fun getSystemString(@StringRes stringRes: Int): String = Resources.getSystem().getString(stringRes)
fun getSystemString(@StringRes stringRes: Int, vararg format: Any?): String = Resources.getSystem().getString(stringRes, *format)
fun getResourcesString(@StringRes stringRes: Int): String = AppHelper.application.resources.getString(stringRes)
fun getResourcesString(@StringRes stringRes: Int, vararg format: Any?): String = AppHelper.application.resources.getString(stringRes, *format)
fun getResourcesDrawable(@DrawableRes drawableRes: Int): Drawable? = ResourcesCompat.getDrawable(AppHelper.application.resources, drawableRes, AppHelper.application.theme)
fun getContextDrawable(@DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(AppHelper.application, drawableRes)
fun getResourcesColor(@ColorRes colorRes: Int): Int = ResourcesCompat.getColor(AppHelper.application.resources, colorRes, AppHelper.application.theme)
fun getContextColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(AppHelper.application, colorRes)
fun getResourcesColorStateList(@ColorRes colorRes: Int): ColorStateList? = ResourcesCompat.getColorStateList(AppHelper.application.resources, colorRes, AppHelper.application.theme)
fun getContextColorStateList(@ColorRes colorRes: Int): ColorStateList? = ContextCompat.getColorStateList(AppHelper.application, colorRes)

fun Drawable.applyTint(shouldApplyTint: Boolean = true, tint: Int = 0): Drawable {
    // A tint of 0 returns the drawable untouched. The filter is therefore cleared with
    // shouldApplyTint = false only when a nonzero tint is also passed.
    if (tint == 0) {
        return this
    }
    // mutate() gives this drawable its own state, so the filter does not spread to other drawables
    // loaded from the same resource. SRC_IN keeps the drawable's alpha and replaces its colour.
    mutate()
    if (shouldApplyTint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            colorFilter = BlendModeColorFilter(tint, BlendMode.SRC_IN)
        } else {
            setColorFilter(tint, PorterDuff.Mode.SRC_IN)
        }
    } else {
        clearColorFilter()
    }
    return this
}

fun Drawable.applySize(width: Int?, height: Int?): Drawable {
    // Null and non-positive sizes both become 0, meaning the side is not given.
    val outWidth = if ((width ?: 0) > 0) width!! else 0
    val outHeight = if ((height ?: 0) > 0) height!! else 0
    if (outWidth <= 0 && outHeight <= 0) {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    } else if (outWidth > 0 && outHeight > 0) {
        setBounds(0, 0, outWidth, outHeight)
    } else {
        // When only one side is given, the other follows the intrinsic aspect ratio. Intrinsic
        // 100x50 with width 40 gives height 20, and height 30 alone gives width 60. When there is
        // no intrinsic size, the given value is used for both sides, giving a square.
        val inWidth = if (intrinsicWidth > 0) intrinsicWidth else outWidth
        val inHeight = if (intrinsicHeight > 0) intrinsicHeight else outHeight
        if (outWidth > 0) {
            val ratio = inHeight.toFloat() / inWidth.toFloat()
            val outHeight = (outWidth * ratio).toInt()
            setBounds(0, 0, outWidth, outHeight)
        } else {
            val ratio = inWidth.toFloat() / inHeight.toFloat()
            val outWidth = (outHeight * ratio).toInt()
            setBounds(0, 0, outWidth, outHeight)
        }
    }
    return this
}

/**
 * 确保图片可被绘制
 */
fun Bitmap.ensureBitmapCanDraw(): Bitmap {
    val totalPixel = width * height
    // The limit is four screens' worth of pixels. On a 1080x1920 screen it is 8,294,400, so a
    // 4000x3000 bitmap (12,000,000) gives ceil(1.45) = 2 and becomes 2000x1500. Dividing each side
    // by the factor cuts the pixel count by its square. Below the limit the receiver itself is
    // returned; otherwise a new bitmap is returned.
    val limitedPixel = DeviceInfoManager.screenWidthPx * DeviceInfoManager.screenHeightPx * 4
    if (totalPixel < limitedPixel) return this
    val inSampleSize = ceil(totalPixel.toDouble() / limitedPixel).toInt()
    return Bitmap.createScaledBitmap(this, width / inSampleSize, height / inSampleSize, true)
}

/**
 * 对View作截图
 * @throws RuntimeException
 */
@Throws(RuntimeException::class)
fun View.screenshot(): Bitmap {
    // Both branches size the bitmap from measured dimensions, so the view must already be
    // measured.
    if (measuredWidth == 0 || measuredHeight == 0) {
        throw RuntimeException("调用该方法时，请确保View已经测量完毕，如果宽高为0，则抛出异常以提醒！")
    }
    val bmp: Bitmap
    // A RecyclerView is scrolled to the top and re-measured with an unspecified height, so
    // measuredHeight covers its whole content. It is drawn into an ARGB_8888 bitmap of that
    // height, then measured again with its current height as the upper limit.
    if (this is RecyclerView) {
        // 把RecyclerView滑动至第一个元素
        this.scrollToPosition(0)
        // 重测RecyclerView全部尺寸（将全部子元素重新绘制出来）
        this.measure(View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // 创建最终图片
        bmp = Bitmap.createBitmap(this.width, this.measuredHeight, Bitmap.Config.ARGB_8888)
        // 创建画布
        val canvas = Canvas(bmp)
        // 填充背景色
        if (this.background != null) {
            // 有背景以背景为底色
            this.background.setBounds(0, 0, this.width, this.measuredHeight)
            this.background.draw(canvas)
        } else {
            // 设置白色为底色
            canvas.drawColor(Color.WHITE)
        }
        // 绘制RecyclerView内容
        this.draw(canvas)
        // 重测回去
        this.measure(View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.height, View.MeasureSpec.AT_MOST))
    } else {
        // Other views are drawn at their measured size into an ARGB_4444 bitmap, with white
        // filling the bitmap when there is no background.
        bmp = Bitmap.createBitmap(this.measuredWidth, this.measuredHeight, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bmp)
        if (this.background != null) {
            this.background.setBounds(0, 0, this.width, this.measuredHeight)
            this.background.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        this.draw(canvas)
    }
    return bmp
}
