/*
 * Checks the RecyclerView builders (adapter, orientation, grid, decorations) and the offsets and
 * drawing of the margin, grid and line decorations. Each test builds a RecyclerView whose rows are
 * 10 px tall. It then measures and lays it out at 300 px wide, so that children exist when
 * getChildAt asks for offsets.
 */
package com.jallavio.framework.ktx

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyCanvas

@RunWith(RobolectricTestRunner::class)
class RecyclerViewKtxTest {
    /**
     * Items has n rows, each full width and 10 px tall, with nothing bound.
     */
    private class Items(val n: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = n
        override fun onBindViewHolder(h: RecyclerView.ViewHolder, i: Int) {}
        override fun onCreateViewHolder(p: ViewGroup, t: Int) = object : RecyclerView.ViewHolder(
            View(p.context).apply { layoutParams = RecyclerView.LayoutParams(-1, 10) }) {}
    }

    /**
     * adapter returns the RecyclerView itself, which allows chaining.
     */
    private fun rv(n: Int = 3) = RecyclerView(RuntimeEnvironment.getApplication()).adapter(Items(n))

    private fun RecyclerView.lay(h: Int = 200) = apply {
        measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
        layout(0, 0, 300, h)
    }

    /**
     * offsets asks the first decoration what it would reserve around the i-th laid-out child.
     */
    private fun RecyclerView.offsets(i: Int) =
        Rect().also { getItemDecorationAt(0).getItemOffsets(it, getChildAt(i), this, RecyclerView.State()) }

    @Test
    fun setup() {
        // vertical(true) sets reverseLayout on a vertical LinearLayoutManager.
        val rv = rv().vertical(true)
        (rv.layoutManager as LinearLayoutManager).run {
            assertEquals(RecyclerView.VERTICAL, orientation)
            assertTrue(reverseLayout)
        }
        (rv.grid(4, RecyclerView.HORIZONTAL).layoutManager as GridLayoutManager).run {
            assertEquals(4, spanCount)
            assertEquals(RecyclerView.HORIZONTAL, orientation)
        }
        val d = object : RecyclerView.ItemDecoration() {}
        rv.itemDecoration(d).itemDecoration(object : RecyclerView.ItemDecoration() {})
        assertEquals(2, rv.itemDecorationCount)
        // singleItemDecoration removes every decoration before adding its own, so the count drops
        // from 2 to 1.
        rv.singleItemDecoration(d)
        assertEquals(1, rv.itemDecorationCount)
        assertSame(d, rv.getItemDecorationAt(0))
        assertEquals(2, rv.lineDecorate().itemDecorationCount)
        assertEquals(1, rv.marginDecorate().itemDecorationCount)
    }

    @Test
    fun marginDecorate() {
        val rv = rv().vertical().marginDecorate(false, 5, 7).lay()
        assertEquals(Rect(7, 0, 0, 5), rv.offsets(0))
        assertEquals(Rect(7, 5, 0, 5), rv.offsets(1))
        assertEquals(Rect(7, 5, 0, 0), rv.offsets(2))
        // With true, the first item also gets top spacing 5, and the fourth argument becomes the
        // right inset of 9.
        assertEquals(Rect(0, 5, 9, 5), rv.marginDecorate(true, 5, 0, 9).offsets(0))
    }

    @Test
    fun gridDecorate() {
        val edge = rv(6).grid(3).gridDecorate(3, 30, true).lay()
        // With edges, column c gets left 30 − c·10 and right (c+1)·10. Column 0 therefore gets
        // 30/10, column 1 gets 20/20 and column 2 gets 10/30. Only the first row gets top spacing.
        assertEquals(Rect(30, 30, 10, 30), edge.offsets(0))
        assertEquals(Rect(20, 30, 20, 30), edge.offsets(1))
        // Item 5 is row 1, column 2: its top is 0 and its bottom is 30.
        assertEquals(Rect(10, 0, 30, 30), edge.offsets(5))
        val inner = rv(6).grid(3).gridDecorate(3, 30, false).lay()
        // Without edges, column c gets left c·10 and right 30 − (c+1)·10. Column 0 is therefore
        // 0/20, and the first row has no top or bottom spacing.
        assertEquals(Rect(0, 0, 20, 0), inner.offsets(0))
        // Item 4 is row 1, column 1: its sides are 10/10 and its top is the spacing of 30.
        assertEquals(Rect(10, 30, 10, 0), inner.offsets(4))
    }

    @Test
    fun lineDecorate() {
        val rv = rv().vertical().lineDecorate(Color.RED, 2f, 4f, 6f).lay()
        val c = Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888))
        rv.getItemDecorationAt(0).onDrawOver(c, rv, RecyclerView.State())
        val s = Shadow.extract<ShadowLegacyCanvas>(c)
        // Three rows give two divider lines.
        assertEquals(2, s.linePaintHistoryCount)
        s.getDrawnLine(1).run {
            // The second line lies at y = 20, the bottom of row 1, and runs from the left inset 4
            // to 300 − 6. The 2f argument becomes the stroke width.
            assertEquals(listOf(4f, 20f, 294f, 20f), listOf(startX, startY, stopX, stopY))
            assertEquals(Color.RED, paint.color)
            assertEquals(2f, paint.strokeWidth, 0f)
        }
    }

    @Test
    fun screenshot() {
        val rv = rv(8).vertical().lay(30)
        val b = rv.screenshot()
        // All 8 rows at 10 px give an 80 px tall bitmap, even though the view is only 30 px high.
        assertEquals(listOf(300, 80), listOf(b.width, b.height))
        // After the screenshot, the view keeps its original 30 px measured height.
        assertEquals(30, rv.measuredHeight)
    }
}
