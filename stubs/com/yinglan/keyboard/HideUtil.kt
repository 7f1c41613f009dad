// Stand-in for com.yinglan.keyboard.HideUtil (com.yinglan.keyboard:hidekeyboard), which no
// registry these machines reach serves: a tap outside the focused input hides the soft keyboard.
package com.yinglan.keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object HideUtil {

    @JvmStatic
    fun init(activity: Activity) {
        val window = activity.window
        val callback = window.callback
        window.callback = object : Window.Callback by callback {
            override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    hideIfTouchedOutside(activity, event)
                }
                return callback.dispatchTouchEvent(event)
            }
        }
    }

    private fun hideIfTouchedOutside(activity: Activity, event: MotionEvent) {
        val focus = activity.window.currentFocus as? EditText ?: return
        val bounds = Rect()
        focus.getGlobalVisibleRect(bounds)
        if (!bounds.contains(event.rawX.toInt(), event.rawY.toInt())) {
            val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(focus.windowToken, 0)
        }
    }
}
