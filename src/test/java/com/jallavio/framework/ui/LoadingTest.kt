/*
 * Robolectric tests that drive LoadingView and ToastDialog inside a live AppCompatActivity and
 * inspect them through ShadowDialog. LoadingView keeps a single LoadingDialog, updating its
 * message and icon animation across show and dismiss calls, and ignores calls once the activity is
 * finishing or destroyed. ToastDialog falls back to default texts on null input, and its operation
 * button closes the dialog whether or not a callback is set.
 */
package com.jallavio.framework.ui

import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jallavio.framework.R
import com.jallavio.framework.dialog.LoadingDialog
import com.jallavio.framework.dialog.LoadingView
import com.jallavio.framework.dialog.ToastDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoadingTest {
    /**
     * JUnit builds a new test-class instance for each test method, so every test gets a freshly
     * set-up activity.
     */
    private val ctl = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val act = ctl.get()

    @Test
    fun loadingShowUpdateDismiss() {
        val lv = LoadingView(act)
        lv.show("Wait")
        val d = ShadowDialog.getLatestDialog() as LoadingDialog
        val msg = d.findViewById<TextView>(R.id.tvLoadingMessage)
        val icon = d.findViewById<View>(R.id.ivLoading)
        assertTrue(d.isShowing)
        assertEquals("Wait", msg.text.toString())
        assertEquals(View.VISIBLE, msg.visibility)
        // While shown, the loading icon carries an animation that repeats without end.
        assertEquals(Animation.INFINITE, icon.animation.repeatCount)
        // An empty message updates the dialog already on screen instead of opening a second one,
        // and hides the message view.
        lv.show("")
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertEquals(View.GONE, msg.visibility)
        lv.dismiss()
        assertFalse(d.isShowing)
        // Dismissing also removes the icon's animation, and showing again puts one back.
        assertNull(icon.animation)
        lv.show("Again")
        // Showing after a dismiss reuses the same dialog object.
        assertSame(d, ShadowDialog.getLatestDialog())
        assertTrue(d.isShowing)
        assertEquals(View.VISIBLE, msg.visibility)
        assertNotNull(icon.animation)
    }

    @Test
    fun loadingIgnoredWhenActivityGone() {
        val lv = LoadingView(act)
        lv.show("a")
        // Once the activity is finishing, dismiss has no effect, so the first dialog stays up.
        act.finish()
        lv.dismiss()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // A new LoadingView on the finishing activity shows nothing, so the shown count stays at
        // 1.
        LoadingView(act).show("b")
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val c2 = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // A destroyed activity is ignored in the same way.
        c2.pause().stop().destroy()
        LoadingView(c2.get()).show("c")
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun toastDialogDefaultsAndOperation() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val log = mutableListOf<Boolean>()
        // Null message and operation text leave the default texts that are asserted below.
        val d = ToastDialog(act).setMessage(null as CharSequence?).setOperationText(null as CharSequence?)
            .setShowLoading(false).setOperation { log += ShadowDialog.getLatestDialog().isShowing }
        d.show()
        assertEquals("加载中…", d.findViewById<TextView>(R.id.tvMessage).text.toString())
        assertEquals("取消", d.findViewById<TextView>(R.id.tvOperation).text.toString())
        assertEquals(View.GONE, d.findViewById<View>(R.id.ivLoading).visibility)
        // The callback logs true, which shows it runs while the dialog is still showing; the
        // dialog closes only afterwards.
        d.findViewById<View>(R.id.tvOperation).performClick()
        assertEquals(listOf(true), log)
        assertFalse(d.isShowing)

        val d2 = ToastDialog(act).setMessage("Hi").setOperationText("Stop").setShowLoading(true)
        d2.show()
        assertEquals("Hi", d2.findViewById<TextView>(R.id.tvMessage).text.toString())
        assertEquals(View.VISIBLE, d2.findViewById<View>(R.id.ivLoading).visibility)
        assertNotNull(d2.findViewById<View>(R.id.ivLoading).animation)
        // No operation callback was set here, yet the click still dismisses the dialog.
        d2.findViewById<View>(R.id.tvOperation).performClick()
        assertFalse(d2.isShowing)
    }
}
