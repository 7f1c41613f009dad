package com.jallavio.framework

import android.os.Looper
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The message of the last TipsToast shown, once its coroutine has run. */
fun latestToastText(): CharSequence? {
    idle()
    return ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvMsg)?.text
}
