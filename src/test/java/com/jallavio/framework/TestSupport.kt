package com.jallavio.framework

import android.os.Looper
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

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
