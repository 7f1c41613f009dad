/*
 * Turns Android activity lifecycle events into activity tracking and app foreground/background
 * changes. Created activities are pushed onto ActivityManager and destroyed ones are popped. Start
 * and stop events adjust a counter shared in LifecycleManager. The injected service hears
 * Foreground when that count goes from 0 to 1 and Background when it falls back to 0.
 */
package com.jallavio.framework.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jallavio.framework.model.AppStatus
import com.jallavio.framework.service.IAppStatusService

class LifecycleCallbacks (
    private val mService: IAppStatusService
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityManager.pop(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityManager.push(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // The counter is shared by all activities. If A starts (1), then B starts (2), then A
        // stops (1), nothing is reported, so moving between screens does not look like leaving the
        // app.
        LifecycleManager.activityStartCount++
        if (LifecycleManager.activityStartCount == 1) {
            mService.onAppStatusChanged(AppStatus.Foreground, activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        LifecycleManager.activityStartCount--
        if (LifecycleManager.activityStartCount == 0) {
            mService.onAppStatusChanged(AppStatus.Background, activity)
        }
    }
}
