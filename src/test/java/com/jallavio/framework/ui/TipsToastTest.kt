/*
 * Robolectric tests for TipsToast's style helpers and its custom builder, reading the results
 * through ShadowToast. The success, error and warning styles show their own icon and the info
 * style hides it. Each new toast cancels the one before it. The custom builder applies gravity,
 * offset and duration, and shows the icon when the style is ERROR.
 */
package com.jallavio.framework.ui

import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import org.robolectric.RuntimeEnvironment
import com.jallavio.framework.R
import com.jallavio.framework.idleUntil
import com.jallavio.framework.toast.TipsToast
import com.jallavio.framework.toast.ToastStyle
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TipsToastTest {
    /**
     * The toast may be shown later, so this waits until the shown count rises above the value
     * recorded before show.
     */
    private fun toast(show: () -> Unit): Toast {
        val n = ShadowToast.shownToastCount()
        show()
        idleUntil { ShadowToast.shownToastCount() > n }
        return ShadowToast.getLatestToast()
    }

    private fun shows(t: Toast, res: Int): Boolean {
        // The icon may be set after the toast appears, so this waits for it. Bitmaps are compared
        // by content with sameAs, because getDrawable returns a new drawable instance on each
        // call.
        idleUntil { (icon(t).drawable as? BitmapDrawable)?.bitmap?.sameAs(png(res)) == true }
        return (icon(t).drawable as? BitmapDrawable)?.bitmap?.sameAs(png(res)) == true
    }

    private fun icon(t: Toast) = t.view!!.findViewById<ImageView>(R.id.ivImage)
    private fun png(id: Int) = (RuntimeEnvironment.getApplication().getDrawable(id) as BitmapDrawable).bitmap

    @Test
    fun stylesShowIconAndMessage() {
        // Each case holds the helper to call, its message, and the expected icon resource, or null
        // when no icon should show.
        val cases = listOf<Triple<(String) -> Unit, String, Int?>>(
            Triple(TipsToast::success, "ok", R.drawable.ic_success_toast),
            Triple(TipsToast::error, "bad", R.drawable.ic_error_toast),
            Triple(TipsToast::warning, "hmm", R.drawable.ic_warning_toast),
            Triple(TipsToast::info, "fyi", null))
        var prev: Toast? = null
        for ((show, msg, res) in cases) {
            val t = toast { show(msg) }
            // Every call builds a new Toast rather than reusing the last one.
            assertNotSame(prev, t)
            assertEquals(msg, t.view!!.findViewById<TextView>(R.id.tvMsg).text.toString())
            if (res == null) assertEquals(View.GONE, icon(t).visibility)
            else {
                assertEquals(View.VISIBLE, icon(t).visibility)
                assertTrue(shows(t, res))
            }
            // Showing the next toast cancels the previous one.
            prev?.let { assertTrue(shadowOf(it).isCancelled) }
            prev = t
        }
    }

    @Test
    fun customToast() {
        val d = RuntimeEnvironment.getApplication().getDrawable(R.drawable.ic_error_toast)
        val t = toast { TipsToast.custom("c", errorIcon = d, gravity = Gravity.TOP, yOffset = 7, duration = Toast.LENGTH_SHORT, style = ToastStyle.ERROR) }
        assertEquals(Gravity.TOP, t.gravity)
        assertEquals(7, t.yOffset)
        assertEquals(Toast.LENGTH_SHORT, t.duration)
        assertEquals(View.VISIBLE, icon(t).visibility)
        assertTrue(shows(t, R.drawable.ic_error_toast))
        // With no style argument, the errorIcon passed in is not shown.
        val t2 = toast { TipsToast.custom("n", errorIcon = d) }
        assertEquals("n", t2.view!!.findViewById<TextView>(R.id.tvMsg).text.toString())
        assertEquals(View.GONE, icon(t2).visibility)
        assertTrue(shadowOf(t).isCancelled)
    }
}
