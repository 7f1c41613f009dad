/*
 * Tests ScaleInTransformer on a 200×100 page, together with BannerUtils' dp conversion, position
 * mapping and debug logging.
 */
package com.jallavio.framework.ktx

import android.util.Log
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.jallavio.framework.banner.transform.ScaleInTransformer
import com.jallavio.framework.banner.utils.BannerUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BannerTest {
    private fun page(pos: Float) = View(RuntimeEnvironment.getApplication()).apply {
        layout(0, 0, 200, 100)
        ScaleInTransformer().transformPage(this, pos)
    }

    /**
     * pivotY must always be half the page height, 50, while scale and pivotX vary with the
     * position.
     */
    private fun assertPage(pos: Float, scale: Float, pivotX: Float) = page(pos).run {
        assertEquals(scale, scaleX, 1e-4f)
        assertEquals(scale, scaleY, 1e-4f)
        assertEquals(pivotX, this.pivotX, 1e-3f)
        assertEquals(50f, pivotY, 0f)
    }

    @Test
    fun scaleIn() {
        // Positions beyond ±1 get the minimum scale, 0.85. At ±0.5 the scale is halfway, 0.925.
        // pivotX goes from 200 at -2, through 150 at -0.5 and 50 at 0.5, to 0 at 2.
        assertPage(2f, 0.85f, 0f)
        assertPage(-2f, 0.85f, 200f)
        assertPage(-0.5f, 0.925f, 150f)
        assertPage(0.5f, 0.925f, 50f)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun utils() {
        // xhdpi has density 2, so 0.8 dp is 1.6 px and rounds to 2, while 0.7 dp is 1.4 px and
        // rounds to 1.
        assertEquals(2, BannerUtils.dp2px(0.8f))
        assertEquals(1, BannerUtils.dp2px(0.7f))
        // With a count of 3, -1 wraps to 2 and 4 wraps to 1. A count of 0 must yield 0 rather than
        // divide.
        assertEquals(2, BannerUtils.getRealPosition(-1, 3))
        assertEquals(1, BannerUtils.getRealPosition(4, 3))
        assertEquals(0, BannerUtils.getRealPosition(4, 0))
        // The result for a count of 3 is 536870910, which is 3 × 178956970. A count of 0 throws
        // ArithmeticException.
        assertEquals(536870910, BannerUtils.getOriginalPosition(3))
        assertThrows(ArithmeticException::class.java) { BannerUtils.getOriginalPosition(0) }
    }

    @Test
    fun debugLog() {
        // Logging is off by default, so nothing is written under BVP. The finally block turns
        // debug mode off again for later tests.
        BannerUtils.log("off")
        assertTrue(ShadowLog.getLogsForTag("BVP").isEmpty())
        BannerUtils.setDebugMode(true)
        try {
            BannerUtils.log("on")
            BannerUtils.log("T", null)
        } finally {
            BannerUtils.setDebugMode(false)
        }
        // With debug mode on, the one-argument log goes to tag BVP at ERROR level, and a null
        // message under a tag is logged as an empty string.
        assertEquals(listOf(Log.ERROR to "on"), ShadowLog.getLogsForTag("BVP").map { it.type to it.msg })
        assertEquals("", ShadowLog.getLogsForTag("T").single().msg)
    }
}
