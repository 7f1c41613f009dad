/*
 * Extensions set a view's visibility from a flag and return the view itself, allowing chained
 * calls.
 */
package com.jallavio.framework.ktx

import android.view.View

fun <V : View> V.setVisible(visible: Boolean = true): V {
    this.visibility = if (visible) View.VISIBLE else View.GONE
    return this
}

fun <V : View> V.setGone(gone: Boolean = true): V {
    this.visibility = if (gone) View.GONE else View.VISIBLE
    return this
}

/**
 * Unlike setGone, hiding here keeps the view's layout space.
 */
fun <V : View> V.setInvisible(invisible: Boolean = true): V {
    this.visibility = if (invisible) View.INVISIBLE else View.VISIBLE
    return this
}
