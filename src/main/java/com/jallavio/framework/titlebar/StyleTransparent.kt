/*
 * Supplies a title bar look with a transparent bar and divider, white text in the left, centre and
 * right slots, and a white left-arrow back icon. The side title backgrounds are state selectors
 * that stay clear by default and show a faint dark overlay when focused or pressed.
 */
package com.jallavio.framework.titlebar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat

import com.jallavio.framework.R

class StyleTransparent : ITitleBarStyleService {
    override fun getTitleBarBackground(context: Context): Drawable {
        return ColorDrawable(Color.TRANSPARENT)
    }

    override fun getLeftTitleBackground(context: Context): Drawable {
        return SelectorDrawable
            .builder()
            .setDefault(ColorDrawable(Color.TRANSPARENT))
            .setFocused(ColorDrawable(0x22000000))
            .setPressed(ColorDrawable(0x22000000))
            .build()
    }

    override fun getRightTitleBackground(context: Context): Drawable {
        return SelectorDrawable
            .builder()
            .setDefault(ColorDrawable(Color.TRANSPARENT))
            .setFocused(ColorDrawable(0x22000000))
            .setPressed(ColorDrawable(0x22000000))
            .build()
    }

    /**
     * Loaded with the context's theme so that theme attributes inside the drawable resolve.
     */
    override fun getBackButtonDrawable(context: Context): Drawable? =
        ResourcesCompat.getDrawable(context.resources, R.drawable.ic_arrows_left_white, context.theme)

    /**
     * 0xffffffff is too large for an Int literal, so it is written as a Long and converted with
     * toInt() to opaque white.
     */
    override fun getLeftTitleColor(context: Context): ColorStateList =
        ColorStateList.valueOf(0xffffffff.toInt())

    override fun getTitleColor(context: Context): ColorStateList =
        ColorStateList.valueOf(0xffffffff.toInt())

    override fun getRightTitleColor(context: Context): ColorStateList =
        ColorStateList.valueOf(0xffffffff.toInt())

    override fun getLineDrawable(context: Context): Drawable =
        ColorDrawable(Color.TRANSPARENT)
}
