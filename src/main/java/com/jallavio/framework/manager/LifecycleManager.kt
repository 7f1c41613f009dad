/*
 * Hooks activity lifecycle callbacks so ActivityManager tracks created and destroyed activities
 * and the given service hears foreground/background changes. A count of started activities drives
 * this: its first rise to one reports Foreground, and its fall to zero reports Background. Each
 * register call adds another callback that shares this count.
 */
package com.jallavio.framework.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jallavio.framework.model.AppStatus
import com.jallavio.framework.service.IAppStatusService

object LifecycleManager {


    /**
     * During a switch the next activity starts before the previous one stops, so the count stays
     * above zero.
     */
    var activityStartCount = 0

    fun register(application: Application, mService: IAppStatusService) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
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
                activityStartCount += 1

                if (activityStartCount == 1) {
                    mService.onAppStatusChanged(AppStatus.Foreground, activity)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                activityStartCount -= 1

                if (activityStartCount == 0) {
                    mService.onAppStatusChanged(AppStatus.Background, activity)
                }
            }

        })
    }

}
