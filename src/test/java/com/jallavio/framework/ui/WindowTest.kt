/*
 * A BaseWindow subclass over the tips-toast binding marks initView with "i" and updateView with
 * "u", so the test can count how often the base class calls each hook. The test checks that the
 * content view is the binding root, that gravity is bottom, and that initView runs once at
 * construction while updateView runs on every show. It also checks that the show and dismiss
 * animations slide the window vertically by its full height.
 */
package com.jallavio.framework.ui

import android.content.Context
import android.graphics.Matrix
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.appcompat.app.AppCompatActivity
import com.jallavio.framework.base.BaseWindow
import com.jallavio.framework.idle
import com.jallavio.framework.databinding.LayoutTipsToastBinding
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

class TipsWindow(c: Context) : BaseWindow<LayoutTipsToastBinding>(c) {
    override fun initView() { mBinding.tvMsg.append("i") }
    override fun updateView() { mBinding.tvMsg.append("u") }
    val b get() = mBinding
    fun anim(show: Boolean) = if (show) onCreateShowAnimation() else onCreateDismissAnimation()
}

@RunWith(RobolectricTestRunner::class)
class WindowTest {
    /**
     * Sizes the animation to 100x100 inside a 100x100 parent, samples it at its start or at its
     * end (computeDurationHint), and reads the Y translation from the 3x3 matrix values.
     */
    private fun ty(a: Animation?, end: Boolean): Float {
        a!!.initialize(100, 100, 100, 100)
        a.startTime = 0
        val t = Transformation()
        a.getTransformation(if (end) a.computeDurationHint() else 0, t)
        return FloatArray(9).also { t.matrix.getValues(it) }[Matrix.MTRANS_Y]
    }

    @Test
    fun showsBindingFromBottom() {
        val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val w = TipsWindow(act)
        assertSame(w.b.root, w.contentView)
        assertEquals("i", w.b.tvMsg.text.toString())
        assertEquals(Gravity.BOTTOM, w.popupGravity)
        w.show(act.window.decorView)
        idle()
        assertTrue(w.isShowing)
        // Shown once, so the text is "i" from construction plus one "u" from show.
        assertEquals("iu", w.b.tvMsg.text.toString())
        w.dismiss()
        idle()
        // A second show without an anchor calls updateView again but does not run initView again.
        w.show()
        idle()
        assertTrue(w.isShowing)
        assertEquals("iuu", w.b.tvMsg.text.toString())
        // With a height of 100, the show animation moves from 100 down to 0, a slide up from below
        // by the full height, and dismiss reverses it from 0 to 100.
        assertEquals(100f, ty(w.anim(true), false), 0.01f)
        assertEquals(0f, ty(w.anim(true), true), 0.01f)
        assertEquals(0f, ty(w.anim(false), false), 0.01f)
        assertEquals(100f, ty(w.anim(false), true), 0.01f)
    }
}
