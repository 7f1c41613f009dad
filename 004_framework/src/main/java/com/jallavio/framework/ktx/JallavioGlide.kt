@file:JvmName("JallavioGlide")

package com.jallavio.framework.ktx

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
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

import kotlin.jvm.JvmOverloads

/**
 * Returns whatever into() returns, or Unit when loading throws. Skipping the memory cache also
 * turns off the disk cache.
 */
@JvmOverloads
fun ImageView.glide(
    imageResource: Any?,
    skipMemoryCache: Boolean = true,
    circleCrop: Boolean = false,
    borderWidth: Float = 0F,
    borderColor: Int = Color.TRANSPARENT,
    cornerRadius: Int = 0,
    priority: Priority = Priority.HIGH,
    dontAnimate: Boolean = false,
    @DrawableRes placeholder: Int = R.drawable.ic_glide_placeholder,
    @DrawableRes error: Int = R.drawable.ic_glide_error
): Any {
    return try {
        var requestBuilder = Glide.with(context)
            .run {
                // Each branch picks the matching typed load overload; any other value, including
                // null, goes to the Object overload.
                when (imageResource) {
                    is Int ->
                        load(imageResource)
                    is String ->
                        load(imageResource)
                    is Bitmap ->
                        load(imageResource)
                    is Drawable ->
                        load(imageResource)
                    else ->
                        load(imageResource)
                }
            }.skipMemoryCache(skipMemoryCache)
            .diskCacheStrategy(if (skipMemoryCache) DiskCacheStrategy.NONE else DiskCacheStrategy.RESOURCE)
            .placeholder(placeholder)
            .error(error)
            .priority(priority)
        requestBuilder = requestBuilder.circleCrop(circleCrop, borderWidth, borderColor)
        // Rounded corners only apply when no circle crop is requested
        requestBuilder = requestBuilder.roundedCrop(
            !circleCrop && cornerRadius > 0,
            cornerRadius
        )
        requestBuilder = requestBuilder.applyDontAnimate(dontAnimate)

        requestBuilder.into(this)
    } catch (e: Exception) {
        // On failure the built-in error drawable is shown, not the error argument.
        this.setImageResource(R.drawable.ic_glide_error)
        e.printStackTrace()
    }
}

private fun RequestBuilder<Drawable>.roundedCrop(transform: Boolean, radius: Int): RequestBuilder<Drawable> {
    // CenterCrop runs before RoundedCorners so the corners fall on the cropped bounds. The radius
    // is in dp: 8 dp at density 2.0 becomes 16 px.
    return if (transform) transform(
        CenterCrop(),
        RoundedCorners(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius.toFloat(), Resources.getSystem().displayMetrics).toInt())
    ) else this
}

private fun RequestBuilder<Drawable>.circleCrop(
    transform: Boolean,
    borderWidth: Float,
    borderColor: Int
): RequestBuilder<Drawable> {
    return when {
        !transform -> this
        // A zero or negative width, or a fully transparent color (0), gives a plain circle crop
        // without a border.
        borderWidth <= 0 || borderColor == 0 -> apply(RequestOptions.circleCropTransform())
        else -> transform(CircleBorderTransform(borderWidth, borderColor))
    }
}

private fun RequestBuilder<Drawable>.applyDontAnimate(dontAnimate: Boolean): RequestBuilder<Drawable> {
    return if (dontAnimate) dontAnimate() else this
}
