/*
 * Checks CommonDialog.Builder by showing real dialogs in an AppCompatActivity. It reads back the
 * texts, colours and sizes from the layout, then clicks the buttons and the close icon. show idles
 * the main looper and keeps the latest shown dialog in dlg, so listeners and clicks act on that
 * dialog.
 */
package com.jallavio.framework.ui

import android.app.Dialog
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jallavio.framework.R
import com.jallavio.framework.idle
import com.jallavio.framework.dialog.CommonDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CommonDialogTest {
    private val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val log = mutableListOf<String>()
    /**
     * dlg is set inside show and read by the listeners, which record whether the dialog was still
     * showing when they ran.
     */
    private lateinit var dlg: Dialog

    private fun show(b: CommonDialog.Builder): Dialog {
        b.show()
        // Showing may be posted, so the looper is idled before the latest dialog is fetched.
        idle()
        return ShadowDialog.getLatestDialog().also { dlg = it; assertTrue(it.isShowing) }
    }

    private fun tv(id: Int) = dlg.findViewById<TextView>(id)

    private fun click(id: Int) {
        dlg.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun positiveRunsThenCloses() {
        show(CommonDialog.Builder(act).setTitle("T").setTitleColor(Color.RED).setTitleSize(20f)
            .setMessage("M").setMessageColor(Color.BLUE).setMessageSize(12f)
            .setPositiveButton("Yes").setPositiveButtonColor(Color.GREEN).setPositiveButtonSize(18f)
            .setNegativeButton("No").setNegativeButtonColor(Color.GRAY)
            .setPositiveListener { log += "pos:" + dlg.isShowing }
            .setNegativeListener { log += "neg" })
        // textSize reports pixels, so the expected sizes are converted from sp with the activity's
        // display metrics.
        val sp = { v: Float -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, act.resources.displayMetrics) }
        assertEquals(listOf("T", "M", "Yes", "No"),
            listOf(R.id.tvTitle, R.id.tvMessage, R.id.tvPositiveButton, R.id.tvNegativeButton).map { tv(it).text.toString() })
        assertEquals(listOf(Color.RED, Color.BLUE, Color.GREEN, Color.GRAY),
            listOf(R.id.tvTitle, R.id.tvMessage, R.id.tvPositiveButton, R.id.tvNegativeButton).map { tv(it).currentTextColor })
        assertEquals(listOf(sp(20f), sp(12f), sp(18f)),
            listOf(R.id.tvTitle, R.id.tvMessage, R.id.tvPositiveButton).map { tv(it).textSize })
        // The close icon is hidden unless showClosingIcon is set.
        assertEquals(View.GONE, dlg.findViewById<View>(R.id.ivCloseDialog).visibility)
        click(R.id.tvPositiveButton)
        assertEquals(listOf("pos:true"), log)
        assertFalse(dlg.isShowing)
    }

    @Test
    fun negativeAndCloseIcon() {
        show(CommonDialog.Builder(act).setNegativeListener { log += "neg:" + dlg.isShowing }
            .setPositiveListener { log += "pos" })
        click(R.id.tvNegativeButton)
        // The negative listener likewise runs before the dismiss.
        assertEquals(listOf("neg:true"), log)
        assertFalse(dlg.isShowing)

        // setTitle(null) after "x" hides the title, and setSingleButton hides the negative button
        // and the divider beside it.
        show(CommonDialog.Builder(act).setTitle("x").setTitle(null).setSingleButton().showClosingIcon(true)
            .setNegativeListener { log += "neg" }.setPositiveListener { log += "pos" })
        assertEquals(View.GONE, tv(R.id.tvTitle).visibility)
        assertEquals(View.GONE, tv(R.id.tvNegativeButton).visibility)
        assertEquals(View.GONE, dlg.findViewById<View>(R.id.verticalLine).visibility)
        click(R.id.ivCloseDialog)
        assertFalse(dlg.isShowing)
        // Closing through the icon dismisses without calling either listener, so the log still
        // holds only the earlier entry.
        assertEquals(listOf("neg:true"), log)
    }
}
