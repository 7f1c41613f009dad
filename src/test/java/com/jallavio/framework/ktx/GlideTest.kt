/*
 * Checks ImageView.glide and CircleBorderTransform with the RecordingCanvas shadow, which records
 * every circle drawn. Loads finish asynchronously, so each check waits with idleUntil. Glide is
 * torn down after every test so that one test's cache cannot feed the next.
 */
package com.jallavio.framework.ktx

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.jallavio.framework.R
import com.jallavio.framework.RecordingCanvas
import com.jallavio.framework.RecordingCanvas.Companion.circles
import com.jallavio.framework.idleUntil
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingCanvas::class])
class GlideTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
    /**
     * The view is laid out at 40×40 so the request has a real target size, which the 18 px ring
     * radius below depends on.
     */
    private fun view() = ImageView(ctx).apply { layoutParams = LayoutParams(40, 40); layout(0, 0, 40, 40) }
    /**
     * createdFromResId tells which resource drawable is on screen, such as the placeholder or the
     * error image.
     */
    private fun res(d: Drawable?) = d?.let { shadowOf(it).createdFromResId }

    /**
     * await keeps running the looper until done holds for the current drawable, and fails with
     * "not loaded" otherwise.
     */
    private fun ImageView.await(done: (Drawable?) -> Boolean) = assertTrue("not loaded", idleUntil { done(drawable) })

    @After
    fun tearDown() = Glide.tearDown()

    @Test
    fun loadsBitmap() {
        val iv = view()
        iv.glide(bmp)
        // The placeholder is already set right after glide returns, before the bitmap arrives.
        assertEquals(R.drawable.ic_glide_placeholder, res(iv.drawable))
        iv.await { (it as? BitmapDrawable)?.bitmap === bmp }
    }

    @Test
    fun errorDrawable() {
        val iv = view()
        iv.glide("/no/such/file.png")
        iv.await { res(it) == R.drawable.ic_glide_error }
        // The view's activity has been set up and then destroyed before glide is called.
        val dead = ImageView(Robolectric.buildActivity(Activity::class.java).setup().destroy().get())
        assertEquals(Unit, dead.glide(bmp, error = null))
        // The test expects the error resource to be shown even though error = null is passed.
        assertEquals(R.drawable.ic_glide_error, res(dead.drawable))
    }

    @Test
    fun circleBorder() {
        circles.clear()
        // The memory cache stays on and the same bitmap is loaded twice with different border
        // colours, so a cached red ring must not come back for the green request.
        for (color in listOf(Color.RED, Color.GREEN)) {
            val iv = view()
            iv.glide(bmp, skipMemoryCache = false, circleCrop = true, borderWidth = 4f, borderColor = color)
            iv.await { it is BitmapDrawable && res(it) != R.drawable.ic_glide_placeholder }
            // The radius is 40 / 2 − 4 / 2 = 18, meaning the stroke is centred half a border width
            // inside the edge.
            assertTrue("a cached ring of another colour came back", circles.any { it.p.color == color && it.r == 18f })
        }
    }

    @Test
    fun borderTransform() {
        circles.clear()
        val src = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        val out = CircleBorderTransform(4f, Color.BLUE)
            .transform(ctx, BitmapResource(src, BitmapPoolAdapter()), 200, 100).get()
        // A 200×100 source is cropped to a square on its shorter side, 100.
        assertEquals(100, out.width)
        assertEquals(100, out.height)
        val c = circles.last()
        // The centre is (50, 50), the radius is 50 − 4 / 2 = 48, and the stroke width equals the
        // border width of 4.
        assertEquals(listOf(50f, 50f, 48f, 4f), listOf(c.x, c.y, c.r, c.p.strokeWidth))
        assertEquals(Color.BLUE, c.p.color)
        assertEquals(Paint.Style.STROKE, c.p.style)
    }
}
