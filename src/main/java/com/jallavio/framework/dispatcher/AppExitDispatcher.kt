/*
 * Handles press-back-twice-to-exit. The first back press shows a tip and sets a flag, and the
 * main-thread handler clears that flag 2000 ms later. A second press inside that window runs
 * exitBlock, finishes the activity and ends the process. The flag and handler belong to the
 * singleton, so every registered activity shares them.
 */
package com.jallavio.framework.dispatcher

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import com.jallavio.framework.toast.TipsToast
import kotlin.system.exitProcess

object AppExitDispatcher {

    /**
     * 注册二次点击退出应用监听
     * @param activity [ComponentActivity]
     * @param exitBlock 退出app回调
     */
    fun register(activity: ComponentActivity, exitBlock: (() -> Unit)? = null) {
        // The activity is the lifecycle owner and the callback starts enabled, so it takes every
        // back press while the activity is started.
        activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!hasWarnedAboutExit) {
                    hasWarnedAboutExit = true
                    TipsToast.infos.show("再按一次返回键退出APP")
                    handler.sendEmptyMessageDelayed(0, 2000)
                } else {
                    exitBlock?.invoke()
                    activity.finish()
                    // This runs after finish and ends the whole process with status 0.
                    exitProcess(0)
                }
            }
        })
    }

    private var hasWarnedAboutExit = false
    /**
     * Any message delivered here re-arms the first-press tip. Returning true marks the message as
     * handled.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        hasWarnedAboutExit = false
        true
    }

}
