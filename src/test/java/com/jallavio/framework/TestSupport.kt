package com.jallavio.framework

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLegacyCanvas
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Idles the main looper until [done] holds (Glide decodes on its own threads), for 10 s at most. */
fun idleUntil(done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        idle()
        if (done()) return true
        Thread.sleep(5)
    }
    return done()
}

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The message of the last TipsToast shown, once its coroutine has run. */
fun latestToastText(): CharSequence? {
    idle()
    return ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvMsg)?.text
}

/** Canvas shadow that records the circles drawn, and the bitmaps drawn without a paint. */
@Implements(Canvas::class)
class RecordingCanvas : ShadowLegacyCanvas() {
    data class Circle(val x: Float, val y: Float, val r: Float, val p: Paint)

    @Implementation
    override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
        circles += Circle(cx, cy, radius, paint)
        super.drawCircle(cx, cy, radius, paint)
    }

    @Implementation
    override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: RectF, paint: Paint?) {
        if (paint == null) unpainted += bitmap
        super.drawBitmap(bitmap, src, dst, paint)
    }

    companion object {
        val circles = CopyOnWriteArrayList<Circle>()
        val unpainted = CopyOnWriteArrayList<Bitmap>()
    }
}
