/*
 * Keeps one shared debug flag that gates all logging, converts dp to pixels using the system
 * display density, and maps between large virtual page indexes and real page indexes for looping
 * banners.
 */
package com.jallavio.framework.banner.utils

import android.content.res.Resources
import android.util.Log

object BannerUtils {

    private val TAG = "BVP"
    private var debugMode = false

    fun setDebugMode(isDebug: Boolean) {
        debugMode = isDebug
    }

    fun isDebugMode(): Boolean {
        return debugMode
    }

    fun dp2px(dpValue:Float): Int {
        val scale: Float = Resources.getSystem().displayMetrics.density
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel, e.g. 10dp
        // at density 2.75 gives 28.
        return (dpValue * scale + 0.5f).toInt()
    }


    fun log(tag: String?, msg: String?) {
        if (debugMode) Log.e(tag, msg ?: "")
    }

    fun log(msg: String?) {
        if (debugMode) {
            log(TAG, msg)
        }
    }


    fun getRealPosition(position: Int, pageSize: Int): Int {
        // Adding pageSize keeps results non-negative for positions down to -pageSize, e.g. -1 with
        // size 5 gives 4.
        return if (pageSize == 0) 0 else (position + pageSize) % pageSize
    }


    fun getOriginalPosition(pageSize: Int): Int {
        val max = Int.MAX_VALUE shr 2
        // pageSize must be nonzero here, or the modulo throws ArithmeticException.
        val mod = max % pageSize
        //max - mod 确保 修正后的max % pageSize == 0
        return max - mod
    }
}
