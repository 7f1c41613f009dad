/*
 * Extension properties that turn a dp, sp or px amount into pixels with TypedValue.applyDimension,
 * always using the display metrics of Resources.getSystem() and recomputing on every read. Float
 * variants return the exact result; Int variants truncate toward zero, so at density 2.75 the
 * expression 15.dpInt gives 41.25 and then 41.
 */
package com.jallavio.framework.ktx

import android.content.res.Resources
import android.util.TypedValue

val Int.dpFloat: Float get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics)
val Int.spFloat: Float get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), Resources.getSystem().displayMetrics)
val Int.dpInt: Int get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()
val Int.spInt: Int get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()

val Float.dpFloat: Float get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)
val Float.spFloat: Float get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics)
val Float.dpInt: Int get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics).toInt()
val Float.spInt: Int get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics).toInt()

/**
 * COMPLEX_UNIT_PX returns the value unchanged, so pxInt only truncates: 2.9F.pxInt is 2.
 */
val Float.pxInt: Int get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this, Resources.getSystem().displayMetrics).toInt()
val Int.pxInt: Int get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this.toFloat(), Resources.getSystem().displayMetrics).toInt()
