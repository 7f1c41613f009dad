/*
 * Checks small helpers: resource lookup, drawable tinting and sizing, bitmap downscaling against
 * the screen size, a coroutine countdown and the logging wrappers. The countdown is driven by
 * moving the shadow main looper's clock forward, so its timing is checked without real waiting.
 */
package com.jallavio.framework.ktx

import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.util.Log
import com.jallavio.framework.R
import com.jallavio.framework.manager.DeviceInfoManager
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MiscTest {
    @Test
    fun resources() {
        assertEquals("加载中…", getResourcesString(R.string.loadingMessage))
        assertEquals("OK", getSystemString(android.R.string.ok))
        assertEquals(R.drawable.ic_glide_error, shadowOf(getResourcesDrawable(R.drawable.ic_glide_error)).createdFromResId)
        assertNotNull(getContextDrawable(R.drawable.ic_glide_placeholder))
        // holo_red_dark resolves to the opaque ARGB value 0xffcc0000.
        assertEquals(0xffcc0000.toInt(), getResourcesColor(android.R.color.holo_red_dark))
        assertEquals(Color.WHITE, getContextColorStateList(android.R.color.white)!!.defaultColor)
    }

    @Test
    fun tintAndSize() {
        // A tint sets a BlendModeColorFilter in SRC_IN mode with the tint colour.
        val d = ColorDrawable(Color.RED).applyTint(tint = Color.BLUE)
        val f = d.colorFilter as BlendModeColorFilter
        assertEquals(Color.BLUE, f.color)
        assertEquals(BlendMode.SRC_IN, f.mode)
        assertSame(f, d.applyTint(false, 0).colorFilter)
        assertNull(d.applyTint(false, Color.BLUE).colorFilter)
        val g = GradientDrawable().apply { setSize(100, 50) }
        // The intrinsic size is 100×50. A width of 40 with no height gives 20, which keeps the 2:1
        // ratio.
        assertEquals(Rect(0, 0, 40, 20), g.applySize(40, null).bounds)
        // A negative width with a height of 10 makes the width follow the ratio: 20.
        assertEquals(Rect(0, 0, 20, 10), g.applySize(-1, 10).bounds)
        assertEquals(Rect(0, 0, 7, 9), g.applySize(7, 9).bounds)
        // A width of 0 and no height fall back to the intrinsic 100×50.
        assertEquals(Rect(0, 0, 100, 50), g.applySize(0, null).bounds)
    }

    @Test
    fun ensureBitmapCanDraw() {
        val w = DeviceInfoManager.screenWidthPx
        val h = DeviceInfoManager.screenHeightPx
        val small = Bitmap.createBitmap(w, h * 3, Bitmap.Config.ARGB_8888)
        // A bitmap as wide as the screen and three screens tall comes back as the same object,
        // unchanged.
        assertSame(small, small.ensureBitmapCanDraw())
        val big = Bitmap.createBitmap(w * 3, h * 2, Bitmap.Config.ARGB_8888).ensureBitmapCanDraw()
        // A bitmap of 3w by 2h is halved on both sides to w*3/2 by h.
        assertEquals(listOf(w * 3 / 2, h), listOf(big.width, big.height))
    }

    @Test
    fun countDown() {
        val ev = mutableListOf<String>()
        val scope = MainScope()
        val looper = shadowOf(Looper.getMainLooper())
        // Arguments in order: the tick callback, then start, then end; counting starts at 2.
        2.countDown(scope, { ev += "$it" }, { ev += "start" }, { ev += "end" })
        looper.idle()
        // start and the first tick, 2, fire at once when the looper is idled.
        assertEquals(listOf("start", "2"), ev)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("start", "2", "1"), ev)
        looper.idleFor(Duration.ofSeconds(2))
        // Two more seconds bring the tick for 0 and then end, so there is one tick per second from
        // 2 down to 0.
        assertEquals(listOf("start", "2", "1", "0", "end"), ev)
        // The scope is cancelled so no coroutine outlives the test.
        scope.cancel()
    }

    @Test
    fun logging() {
        e("boom")
        d(null)
        i("")
        w("w")
        v("v")
        val empty = "message is null or empty!"
        val expected = listOf(Log.ERROR to "boom", Log.DEBUG to empty, Log.INFO to empty, Log.WARN to "w", Log.VERBOSE to "v")
        // The tag is the calling class's simple name, and null or empty messages are replaced by
        // the placeholder text.
        assertEquals(expected, ShadowLog.getLogsForTag("MiscTest").map { it.type to it.msg })
    }
}
