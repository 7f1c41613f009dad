package com.jallavio.framework.manager

import android.app.Activity
import android.content.Context
import java.util.Stack

/**
 * 存活 Activity 的栈，由生命周期回调在创建时入栈、销毁时出栈
 */
object ActivityManager {

    private val activityStack = Stack<Activity>()

    fun push(activity: Activity) {
        activityStack.push(activity)
    }

    fun pop(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * An Activity that is finishing or destroyed counts as destroyed; any other Context does not.
     */
    fun isActivityDestroyed(context: Context): Boolean {
        val activity = context as? Activity ?: return false
        return activity.isFinishing || activity.isDestroyed
    }
}
