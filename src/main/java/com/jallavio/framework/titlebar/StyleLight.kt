/*
 * Supplies a light title-bar style: a white background, a pale grey divider, dark title text, grey
 * side texts and a back arrow loaded from resources. Both side areas get a selector that is
 * transparent by default and shows a faint black overlay when focused or pressed. The class is
 * open, so a subclass can override single pieces.
 */
package com.jallavio.framework.titlebar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.jallavio.framework.R

open class StyleLight: ITitleBarStyleService {
    override fun getTitleBarBackground(context: Context): Drawable {
        // 0xFFFFFFFF is larger than Int.MAX_VALUE, so Kotlin types it as a Long; toInt() keeps the
        // low 32 bits, which gives the ARGB int -1 for opaque white.
        return ColorDrawable(0xFFFFFFFF.toInt())
    }

    override fun getLeftTitleBackground(context: Context): Drawable? {
        // 0x0C000000 fits in an Int, so it needs no conversion; its alpha of 0x0C (12 of 255) is
        // about 5% opaque black.
        return SelectorDrawable.builder().setDefault(
            ColorDrawable(Color.TRANSPARENT)
        ).setFocused(
            ColorDrawable(0x0C000000)
        ).setPressed(
            ColorDrawable(0x0C000000)
        ).build()
    }

    override fun getRightTitleBackground(context: Context): Drawable? {
        return SelectorDrawable.builder().setDefault(
            ColorDrawable(Color.TRANSPARENT)
        ).setFocused(
            ColorDrawable(0x0C000000)
        ).setPressed(
            ColorDrawable(0x0C000000)
        ).build()
    }

    override fun getBackButtonDrawable(context: Context): Drawable? {
        // ResourcesCompat.getDrawable returns a nullable Drawable, which matches the nullable
        // return type, and the theme lets theme attributes in the resource resolve.
        return ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.ic_arrows_left_black,
            context.theme
        )
    }

    override fun getLeftTitleColor(context: Context): ColorStateList {
        return ColorStateList.valueOf(0xFF666666.toInt())
    }

    override fun getTitleColor(context: Context): ColorStateList {
        return ColorStateList.valueOf(0xFF222222.toInt())
    }

    override fun getRightTitleColor(context: Context): ColorStateList {
        return ColorStateList.valueOf(0xFFA4A4A4.toInt())
    }

    override fun getLineDrawable(context: Context): Drawable {
        return ColorDrawable(0xFFECECEC.toInt())
    }
}
