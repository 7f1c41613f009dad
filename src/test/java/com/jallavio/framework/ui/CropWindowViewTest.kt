/*
 * Drives CropWindowView with real touch events on a 300×300 view showing a 300×150 bitmap. The
 * crop window is read back in bitmap coordinates, with view y minus 75. Every change is recorded
 * through ICropWindowService. The RecordingCanvas shadow records filled circles and drawn bitmaps
 * so the anchors and the magnifier can be checked. loadBitmap is asynchronous, so each load waits
 * for a new drawable before going on.
 */
package com.jallavio.framework.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jallavio.framework.R
import com.jallavio.framework.RecordingCanvas
import com.jallavio.framework.RecordingCanvas.Companion.circles
import com.jallavio.framework.RecordingCanvas.Companion.unpainted
import com.jallavio.framework.idleUntil
import com.jallavio.framework.crop.CropWindowView
import com.jallavio.framework.crop.ICropWindowService
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingCanvas::class])
class CropWindowViewTest {
    private val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Each callback's points are copied when it fires, so the history keeps the values passed at
     * that moment.
     */
    private val calls = mutableListOf<List<PointF>>()

    // 300x300 view showing a 300x150 image: scale 1, image top at y = 75
    private fun view(edges: Boolean = true): CropWindowView {
        // The mask, guide lines and magnifier are turned on; only the edge anchors depend on the
        // edges argument.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.cropMaskAlpha, "100")
            .addAttribute(R.attr.showCropGuideLine, "true").addAttribute(R.attr.showCropMagnifier, "true")
            .addAttribute(R.attr.showEdgeAnchorPoint, "$edges").build()
        val v = CropWindowView(act, attrs)
        val spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY)
        v.measure(spec, spec)
        v.layout(0, 0, 300, 300)
        load(v)
        // The listener is attached after the load, so calls only counts changes made by the tests'
        // gestures.
        v.setCropWindowService(object : ICropWindowService {
            override fun onCropWindowChanged(cropWindow: Array<PointF>) { calls += cropWindow.map { PointF(it.x, it.y) } }
        })
        draw(v)
        return v
    }

    private fun load(v: CropWindowView) {
        val old = v.drawable
        v.loadBitmap(Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888))
        // The wait ends only when the drawable is a different object from the one before this
        // load.
        idleUntil { v.drawable != null && v.drawable !== old }
    }

    private fun draw(v: View) = v.draw(Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)))

    private fun pts(v: CropWindowView) = v.getCropWindow()!!.map { listOf(it.x, it.y) }
    private fun box(l: Float, t: Float, r: Float, b: Float) = listOf(listOf(l, t), listOf(r, t), listOf(r, b), listOf(l, b))
    private fun ev(v: View, a: Int, x: Float, y: Float) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, x, y, 0))
    private fun drag(v: View, x: Float, y: Float, vararg to: Float) {
        ev(v, MotionEvent.ACTION_DOWN, x, y)
        for (i in to.indices step 2) ev(v, MotionEvent.ACTION_MOVE, to[i], to[i + 1])
        // The up event repeats the last move position.
        ev(v, MotionEvent.ACTION_UP, to[to.size - 2], to[to.size - 1])
    }

    @Test
    fun loadAndDrag() {
        val v = view()
        assertEquals(300 to 150, v.drawable.intrinsicWidth to v.drawable.intrinsicHeight)
        assertEquals(box(0f, 0f, 300f, 150f), pts(v))
        // RB at view (300, 225) is image (300, 150); moving it to (200, 175) gives image (200,
        // 100).
        drag(v, 300f, 225f, 200f, 175f)                 // corner RB
        assertEquals(box(0f, 0f, 200f, 100f), pts(v))
        // LT moves to image (50, 20). The next point, image (180, 90), would cross the diagonal
        // and is refused, so LT stays.
        drag(v, 0f, 75f, 50f, 95f, 180f, 165f)          // LT moved, then refused across the diagonal
        assertEquals(box(50f, 20f, 200f, 100f), pts(v))
        // The top edge midpoint is x = (50 + 200) / 2 = 125, y = 20 + 75 = 95. Dragging it up 10
        // moves only the top, from 20 to 10.
        drag(v, 125f, 95f, 125f, 85f)                   // top edge midpoint
        assertEquals(box(50f, 10f, 200f, 100f), pts(v))
        // Grabbing inside the window and moving +20, +10 shifts all four points. The later move to
        // x = 400 would push the right side past the image and is ignored.
        drag(v, 125f, 130f, 145f, 140f, 400f, 140f)     // whole window; past the right edge blocked
        assertEquals(box(70f, 20f, 220f, 110f), pts(v))
        // RB at view (220, 110 + 75) is pulled far outside and stops at the image corner (300,
        // 150).
        drag(v, 220f, 185f, 400f, 400f)                 // RB clamped to the image
        assertEquals(box(70f, 20f, 300f, 150f), pts(v))
        // Exactly one callback per drag, and the last one matches the current window.
        assertEquals(5, calls.size)
        assertEquals(pts(v), calls.last().map { listOf(it.x, it.y) })
        // (5, 5) lies above the image area and near no anchor, so the view does not take the touch
        // and no callback follows.
        assertFalse(ev(v, MotionEvent.ACTION_DOWN, 5f, 5f))
        ev(v, MotionEvent.ACTION_UP, 5f, 5f)
        assertEquals(5, calls.size)
        assertTrue(v.canRightCrop())
    }

    @Test
    fun drawWhileDragging() {
        val v = view()
        v.setCropWindow(PointF(0f, 0f), PointF(200f, 0f), PointF(200f, 100f), PointF(0f, 100f))
        ev(v, MotionEvent.ACTION_DOWN, 200f, 175f)
        ev(v, MotionEvent.ACTION_MOVE, 190f, 170f)
        // While the finger is still down, the window already shows RB at image (190, 95).
        assertEquals(box(0f, 0f, 190f, 95f), pts(v))
        val err = ByteArrayOutputStream()
        val old = System.err
        System.setErr(PrintStream(err))
        try { draw(v) } finally { System.setErr(old) }
        // Drawing mid-drag must not print anything to standard error.
        assertEquals("", err.toString())
    }

    @Test
    fun pointRules() {
        val v = view()
        // The last two points are swapped against the clockwise order, so the quadrilateral
        // crosses itself and canRightCrop is false.
        v.setCropPoints(arrayOf(PointF(0f, 0f), PointF(300f, 0f), PointF(0f, 150f), PointF(300f, 150f)))
        assertFalse(v.canRightCrop())
        v.setCropPoints(arrayOf(PointF(1f, 1f)))
        assertEquals(box(0f, 0f, 300f, 150f), pts(v))
        v.setCropWindow(PointF(10f, 10f), null, null, null)
        assertEquals(box(0f, 0f, 300f, 150f), pts(v))
        val small = arrayOf(PointF(0f, 0f), PointF(50f, 0f), PointF(50f, 50f), PointF(0f, 50f))
        assertEquals(box(0f, 0f, 300f, 150f), v.useDefaultPoint(small).map { listOf(it.x, it.y) })
        val big = arrayOf(PointF(0f, 0f), PointF(200f, 0f), PointF(200f, 120f), PointF(0f, 120f))
        assertSame(big, v.useDefaultPoint(big))
        v.setCropPoints(big)
        load(v)
        // Points set before a new image loads still apply once it has loaded.
        assertEquals(box(0f, 0f, 200f, 120f), pts(v))
    }

    @Test
    fun hiddenEdgeAnchorsStillBoundTheWindowDrag() {
        val v = view(edges = false)
        drag(v, 300f, 225f, 200f, 175f)                 // corner RB
        // With edge anchors hidden, a drag starting at view (250, 200), outside the shrunk window
        // that spans view y 75..175, changes nothing.
        drag(v, 250f, 200f, 260f, 210f)                 // outside the shrunk window
        assertEquals(box(0f, 0f, 200f, 100f), pts(v))
        drag(v, 100f, 125f, 110f, 135f)                 // inside it
        // A drag starting inside moves the whole window by +10, +10.
        assertEquals(box(10f, 10f, 210f, 110f), pts(v))
    }

    @Test
    fun settersAndNewImagesReachTheDrawing() {
        val v = view()
        circles.clear()
        v.setAnchorPointColor(Color.BLUE)
        draw(v)
        // The new anchor colour shows up as a filled circle on the next draw.
        assertTrue(circles.any { it.p.style == Paint.Style.FILL && it.p.color == Color.BLUE })
        ev(v, MotionEvent.ACTION_DOWN, 300f, 225f)
        ev(v, MotionEvent.ACTION_MOVE, 290f, 220f)
        draw(v)
        ev(v, MotionEvent.ACTION_UP, 290f, 220f)
        // A new image is loaded after a first drag and draw have already happened.
        load(v)
        unpainted.clear()
        ev(v, MotionEvent.ACTION_DOWN, 290f, 220f)
        ev(v, MotionEvent.ACTION_MOVE, 280f, 215f)
        draw(v)
        // The single bitmap recorded while drawing during this drag must be the newly loaded one,
        // not the earlier image.
        assertSame("the magnifier shows the new image", (v.drawable as BitmapDrawable).bitmap, unpainted.single())
    }
}
