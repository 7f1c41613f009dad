package com.jallavio.framework.ktx

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jallavio.framework.R

/**
 * 显示图片，imageResource 支持以下类：
 *
 * - [Int]
 * - [String]
 * - [Bitmap]
 * - [Drawable]
 * - 其他 Glide 可加载的对象
 *
 * 加载失败时显示错误图片
 */
fun ImageView.glide(
    imageResource: Any?,
    skipMemoryCache: Boolean = true,
    circleCrop: Boolean = false,
    borderWidth: Float = 0f,
    borderColor: Int = 0,
    cornerRadius: Int = 0,
    priority: Priority = Priority.HIGH,
    dontAnimate: Boolean = false,
    @DrawableRes placeholder: Int = R.drawable.ic_glide_placeholder,
    @DrawableRes error: Int = R.drawable.ic_glide_error,
): Any = try {
    val manager = Glide.with(context)
    // Each branch resolves to the typed load overload; anything else goes through load(Object).
    val request = when (imageResource) {
        is Int -> manager.load(imageResource)
        is String -> manager.load(imageResource)
        is Bitmap -> manager.load(imageResource)
        is Drawable -> manager.load(imageResource)
        else -> manager.load(imageResource)
    }
    request
        .skipMemoryCache(skipMemoryCache)
        .diskCacheStrategy(
            when (skipMemoryCache) {
                true -> DiskCacheStrategy.NONE
                else -> DiskCacheStrategy.RESOURCE
            },
        )
        .placeholder(placeholder)
        .error(error)
        .priority(priority)
        .circleCrop(circleCrop, borderWidth, borderColor)
        .roundedCrop(!circleCrop && cornerRadius > 0, cornerRadius)
        .applyDontAnimate(dontAnimate)
        .into(this)
} catch (e: Exception) {
    // Any failure while building the request shows the error drawable directly; this branch yields
    // Unit, hence the Any return type.
    this.setImageResource(R.drawable.ic_glide_error)
    e.printStackTrace()
}

private fun RequestBuilder<Drawable>.applyDontAnimate(dontAnimate: Boolean): RequestBuilder<Drawable> {
    return when (dontAnimate) {
        true -> this.dontAnimate()
        false -> this
    }
}

private fun RequestBuilder<Drawable>.roundedCrop(
    transform: Boolean,
    radius: Int,
): RequestBuilder<Drawable> {
    return when (transform) {
        true -> {
            this.transform(
                CenterCrop(),
                RoundedCorners(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        radius.toFloat(),
                        Resources.getSystem().displayMetrics,
                    ).toInt(),
                ),
            )
        }
        false -> this
    }
}

private fun RequestBuilder<Drawable>.circleCrop(
    transform: Boolean,
    borderWidth: Float,
    borderColor: Int,
): RequestBuilder<Drawable> {
    if (!transform) {
        return this
    }
    // A border needs both a positive width and a non-zero color; otherwise a plain circle crop is
    // applied.
    return if (borderWidth > 0f && borderColor != 0) {
        transform(CircleBorderTransform(borderWidth, borderColor))
    } else {
        apply(RequestOptions.circleCropTransform())
    }
}
