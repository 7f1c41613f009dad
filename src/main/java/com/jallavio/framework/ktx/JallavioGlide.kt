/*
 * Adds an ImageView extension that builds one Glide request from a loosely typed image source and
 * a set of flags, then starts it into the view. The request passes through private RequestBuilder
 * helpers in a fixed order: caching, placeholder, error, priority, circle crop, rounded crop, then
 * animation. Each helper returns the builder unchanged when its flag is off. Any exception while
 * building or starting the request falls back to the bundled error drawable.
 */
@file:JvmName("JallavioGlide")

package com.jallavio.framework.ktx

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jallavio.framework.R

/**
 * When skipMemoryCache is true, disk caching is also set to NONE. When it is false, only the
 * transformed resource is cached on disk.
 */
@JvmOverloads
fun ImageView.glide(
    imageResource: Any?, //需要加载的图片
    skipMemoryCache: Boolean = true, //跳过内存缓存
    circleCrop: Boolean = false, //是否圆形裁剪
    borderWidth: Float = 0f,//圆形裁剪时的边框宽度
    borderColor: Int = 0,//圆形裁剪时的边框颜色
    cornerRadius: Int = 0,//圆角半径
    priority: Priority = Priority.HIGH,//优先级
    dontAnimate: Boolean = false,//是否禁用动画效果
    placeholder: Any? = R.drawable.ic_glide_placeholder,//占位资源
    error: Any? = R.drawable.ic_glide_error//错误资源
): Any {
    // On success the result is the Target returned by into; on failure it is Unit from the catch
    // block, so the declared return type is Any.
    return try {
        Glide.with(context)
            .run {
                // The when only selects the load overload at compile time; any other type,
                // including null, goes through the Any? overload.
                when (imageResource) {
                    is Int -> load(imageResource)
                    is String -> load(imageResource)
                    is Bitmap -> load(imageResource)
                    is Drawable -> load(imageResource)
                    else -> load(imageResource)
                }
            }
            .skipMemoryCache(skipMemoryCache)//跳过内存缓存
            .diskCacheStrategy(if (skipMemoryCache) DiskCacheStrategy.NONE else DiskCacheStrategy.RESOURCE)//磁盘缓存策略
            .applyPlaceHolder(placeholder)//占位符
            .applyError(error)//加载失败资源
            .priority(priority)//优先级
            .circleCrop(circleCrop, borderWidth, borderColor)//圆形裁剪
            .roundedCrop(!circleCrop && cornerRadius > 0, cornerRadius)//圆角
            .applyDontAnimate(dontAnimate)//加载动画
            .into(this)
    } catch (e: Exception) {
        // The fallback is always the bundled error drawable, not the error argument.
        setImageResource(R.drawable.ic_glide_error)
        e.printStackTrace()
    }
}

private fun RequestBuilder<*>.roundedCrop(transform: Boolean, radius: Int) =
    if (transform) {
        // Rounded cropping runs only when circleCrop is false and cornerRadius > 0. The radius is
        // in dp and is converted with system display metrics, so 8 dp at density 2.0 gives 16 px.
        // CenterCrop runs first, so the corners are rounded on the cropped image.
        transform(
            CenterCrop(),
            RoundedCorners(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, radius.toFloat(), Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
    } else {
        this
    }

private fun RequestBuilder<*>.circleCrop(transform: Boolean, borderWidth: Float, borderColor: Int): RequestBuilder<*> {
    //启动圆形裁剪且需要边框时
    return if (!transform) {
        this
    } else if (borderWidth <= 0 || borderColor == 0) {
        // A border width at or below zero, or a color of 0, gives a plain circle crop with no
        // border.
        apply(RequestOptions.circleCropTransform())
    } else {
        transform(CircleBorderTransform(borderWidth, borderColor))
    }
}

private fun RequestBuilder<*>.applyDontAnimate(dontAnimate: Boolean) = if (dontAnimate) {
    dontAnimate()
} else {
    this
}

private fun RequestBuilder<*>.applyPlaceHolder(placeHolder: Any?) = when (placeHolder) {
    is Int -> placeholder(placeHolder)
    is Drawable -> placeholder(placeHolder)
    is Bitmap -> placeholder(
        try {
            // A Bitmap placeholder is wrapped as a drawable after ensureBitmapCanDraw; if that
            // throws, plain white is used instead.
            BitmapDrawable(Resources.getSystem(), placeHolder.ensureBitmapCanDraw())
        } catch (e: Exception) {
            ColorDrawable(Color.WHITE)
        }
    )
    else -> this
}

/**
 * Mirrors applyPlaceHolder; a String or any other unmatched type leaves the builder unchanged.
 */
private fun RequestBuilder<*>.applyError(error: Any?) = when (error) {
    is Int -> error(error)
    is Drawable -> error(error)
    is Bitmap -> error(
        try {
            BitmapDrawable(Resources.getSystem(), error.ensureBitmapCanDraw())
        } catch (e: Exception) {
            ColorDrawable(Color.WHITE)
        }
    )
    else -> this
}
