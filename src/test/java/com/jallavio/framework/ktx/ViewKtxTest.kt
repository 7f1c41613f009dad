/*
 * Checks the View and TextView helpers: debounced clicks, click and visibility toggles, outline
 * corners, dp, sp and px conversion, height and animation helpers, compound drawables by gravity
 * in LTR and RTL, strikethrough, ellipsizing, full width and screenshots. Time is moved forward
 * with idleFor, so the debounce and animation timing can be checked exactly.
 */
package com.jallavio.framework.ktx

import android.animation.AnimationHandler
import android.app.Activity
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.text.TextUtils.TruncateAt
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.jallavio.framework.R
import com.jallavio.framework.idleFor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ViewKtxTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun onClickDebounce() {
        val v = View(ctx)
        var n = 0
        // The listener is registered with a 300 ms interval.
        v.onClick(300) { n++ }
        // The clock is moved forward first so the first click is not measured against a start time
        // of zero.
        idleFor(1000)
        v.performClick()
        idleFor(300)
        v.performClick()
        // A second click exactly 300 ms after the first is dropped.
        assertEquals(1, n)
        idleFor(1)
        v.performClick()
        // At 301 ms the click goes through.
        assertEquals(2, n)
        // The click_time_stamp tag holds the uptime of the last accepted click.
        assertEquals(SystemClock.uptimeMillis(), v.getTag(R.id.click_time_stamp))
    }

    @Test
    fun clickEnabledAndVisibility() {
        val cb = CheckBox(ctx).setClickEnabled(false)
        assertFalse(cb.isClickable || cb.isEnabled)
        // Disabling with setClickEnabled clears both clickable and enabled and sets alpha to 0.3.
        assertEquals(0.3f, cb.alpha, 0f)
        cb.setClickDisabled(false)
        assertTrue(cb.isClickable && cb.isEnabled)
        assertEquals(1f, cb.alpha, 0f)
        val v = View(ctx).setClickDisabled(true, 0.5f)
        assertFalse(v.isClickable)
        assertTrue(v.isEnabled)
        // setClickDisabled(true, 0.5f) only blocks clicks: the view stays enabled and takes the
        // given alpha.
        assertEquals(0.5f, v.alpha, 0f)
        assertEquals(View.GONE, v.setVisible(false).visibility)
        assertEquals(View.VISIBLE, v.setGone(false).visibility)
        // setVisible(false) gives GONE, setGone(false) gives VISIBLE, and setInvisible with no
        // argument gives INVISIBLE.
        assertEquals(View.INVISIBLE, v.setInvisible().visibility)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun cornersAndPixels() {
        val v = View(ctx).apply { layout(0, 0, 100, 50) }
        fun outline() = Outline().also { v.outlineProvider.getOutline(v, it) }
        fun rect() = Rect().also { outline().getRect(it) }
        v.radius(8)
        assertTrue(v.clipToOutline)
        assertEquals(Rect(0, 0, 100, 50), rect())
        // radius(8) clips to a rounded rectangle covering the whole view with a corner radius of
        // 16 px.
        assertEquals(16f, outline().radius, 0f)
        // topRadius pushes the outline's bottom 16 px below the view (50 + 16 = 66), so only the
        // top corners show rounded.
        assertEquals(Rect(0, 0, 100, 66), v.topRadius(8).let { rect() })
        // bottomRadius moves the outline's top 16 px above the view instead.
        assertEquals(Rect(0, -16, 100, 50), v.bottomRadius(8).let { rect() })
        // A radius of 0 turns clipping off.
        assertFalse(v.radius(0).clipToOutline)
        val a = View(ctx)
        setupViewCorners(4, a, v)
        assertTrue(a.clipToOutline && v.clipToOutline)
        // 0.7 dp × 2 = 1.4 px, which becomes 1. 15 dp becomes 30 and 10 sp becomes 20f at the
        // default font scale.
        assertEquals(1, 0.7f.dpInt)
        assertEquals(30, 15.dpInt)
        assertEquals(20f, 10.spFloat, 0f)
        // pxInt does not scale 3.9 and truncates it to 3.
        assertEquals(3, 3.9f.pxInt)
    }

    @Test
    fun heightAndAnimations() {
        val v = View(ctx).height(40)
        assertEquals(MATCH_PARENT, v.layoutParams.width)
        // height creates layout params with MATCH_PARENT width when the view has none.
        assertEquals(40, v.layoutParams.height)
        assertTrue(v.shaking().animation.let { it is TranslateAnimation && it.duration == 1000L })
        assertTrue(v.flickering().animation.let { it is AlphaAnimation && it.repeatCount == Animation.INFINITE })
        val root = FrameLayout(ctx)
        val c = View(ctx)
        root.addView(c, MATCH_PARENT, 10)
        // The views are put in an activity window so that the height animation has a laid-out
        // parent.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(root)
        idleFor(100)
        val seen = mutableListOf<Pair<Int, Float>>()
        // The callback receives the animated fraction and sees the height already applied for that
        // frame.
        c.animateHeight(90, 400) { seen += c.layoutParams.height to it }
        idleFor(1000)
        assertEquals(10 to 0f, seen.first())
        assertEquals(90 to 1f, seen.last())
        // More than three frames arrived, and heights never decreased from 10 to 90.
        assertTrue(seen.size > 3 && seen.zipWithNext().all { (a, b) -> a.first <= b.first })
        assertEquals(0, AnimationHandler.getAnimationCount())
        c.beating()
        // Once the height animation has ended no animator is left running, and beating starts
        // exactly one.
        assertEquals(1, AnimationHandler.getAnimationCount())
    }

    @Test
    fun textView() {
        val tv = TextView(ctx)
        val d = ColorDrawable()
        assertFalse(tv.containsContent)
        assertEquals(Gravity.LEFT, tv.getAbsoluteGravity(Gravity.START))
        tv.setCompoundDrawableGravity(Gravity.TOP, d)
        assertSame(d, tv.getCompoundDrawableGravity(Gravity.TOP))
        assertTrue(tv.containsContent)
        tv.setCompoundDrawableGravity(Gravity.END, d)
        // In LTR, END fills the right slot, index 2 in left, top, right, bottom order.
        assertEquals(listOf(null, null, d, null), tv.compoundDrawables.toList())
        assertSame(d, tv.getCompoundDrawableGravity(Gravity.RIGHT))
        tv.setCompoundDrawableGravity(Gravity.CENTER, d)
        // CENTER clears all four slots.
        assertTrue(tv.compoundDrawables.all { it == null })
        tv.paintFlags = tv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        assertTrue(tv.setStrikethrough().isStrikethroughEnabled)
        assertFalse(tv.setStrikethrough(false).isStrikethroughEnabled)
        // Turning strikethrough on and off keeps the underline flag set.
        assertTrue(tv.paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0)
        tv.applyEllipsize(TruncateAt.END)
        assertFalse(tv.isSelected)
        tv.applyEllipsize(TruncateAt.MARQUEE)
        assertTrue(tv.isSelected && tv.isFocusable)
        // Only MARQUEE selects the view and makes it focusable, with a repeat limit of −1 so it
        // scrolls forever.
        assertEquals(-1, tv.marqueeRepeatLimit)
        tv.setPadding(3, 0, 4, 0)
        tv.layoutParams = MarginLayoutParams(0, 0).apply { marginStart = 5; marginEnd = 6 }
        tv.text = ""
        // With empty text, the width is the padding plus margins: 3 + 4 + 5 + 6 = 18.
        assertEquals(18f, tv.getFullWidth(), 0f)
    }

    @Test
    @Config(qualifiers = "ar-ldrtl")
    fun rtl() {
        val tv = TextView(ctx)
        assertEquals(Gravity.RIGHT, tv.getAbsoluteGravity(Gravity.START))
        tv.setCompoundDrawableGravity(Gravity.START, ColorDrawable())
        assertNotNull(tv.compoundDrawables[2])
    }

    @Test
    fun screenshot() {
        val v = View(ctx)
        // A view that was never measured or laid out makes screenshot throw.
        assertThrows(RuntimeException::class.java) { v.screenshot() }
        v.measure(MeasureSpec.makeMeasureSpec(30, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20, MeasureSpec.EXACTLY))
        v.layout(0, 0, 30, 20)
        val b = v.screenshot()
        assertEquals(listOf(30, 20), listOf(b.width, b.height))
    }
}
