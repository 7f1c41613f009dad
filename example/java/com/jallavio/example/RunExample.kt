/*
 * Drives one pass through the demo screen and prints each step. Robolectric runs the activity
 * through onCreate, which inflates the binding read below. Each tap follows a one-second idle, and
 * the dialog and toast views are then found by the framework's layout IDs. The main looper is run
 * after the dialog tap and the positive-button tap so that queued work, such as the dialog
 * fragment's transaction, takes effect before the checks.
 */
package com.jallavio.example

import android.os.Looper
import android.widget.TextView
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Runs the example app under Robolectric: opens ExampleActivity, taps its buttons as a user
 * would, and prints what the screen showed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class RunExample {

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        val binding = activity.mBinding
        println("Screen: title bar \"${binding.titleBar.titleView.text}\", buttons \"${binding.btnDialog.text}\" and \"${binding.btnLoading.text}\"")

        pause() // onClick drops taps that come within 200 ms of the last one
        binding.btnDialog.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        fun text(id: Int) = dialog.findViewById<TextView>(id).text
        println("CommonDialog: title \"${text(R.id.tvTitle)}\", message \"${text(R.id.tvMessage)}\", buttons \"${text(R.id.tvNegativeButton)}\" / \"${text(R.id.tvPositiveButton)}\"")

        dialog.findViewById<TextView>(R.id.tvPositiveButton).performClick()
        idle()
        val toast = ShadowToast.getLatestToast()
        println("CommonDialog closed: ${!dialog.isShowing}; TipsToast: \"${toast.view!!.findViewById<TextView>(R.id.tvMsg).text}\"")

        pause()
        binding.btnLoading.performClick()
        // No idle follows this tap, so the dialog is read right after showLoading returns.
        val loading = ShadowDialog.getLatestDialog()
        println("Loading dialog: showing ${loading.isShowing}, message \"${loading.findViewById<TextView>(R.id.tvLoadingMessage).text}\"")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Advances the paused main-looper clock by one second, well past the 200 ms window, and runs
     * tasks due in that time.
     */
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}
