/*
 * Holds at most one LoadingDialog for its context and creates it on the first show. Both show and
 * dismiss do nothing once ActivityManager reports the activity destroyed.
 */
package com.jallavio.framework.dialog

import android.content.Context
import com.jallavio.framework.manager.ActivityManager

class LoadingView(private val mContext: Context) {

    private var loadingDialog: LoadingDialog? = null

    fun show(message: String? = null) {
        if (ActivityManager.isActivityDestroyed(this.mContext)) {//activity已经销毁时则不允许展示
            return
        }

        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(mContext)
        }

        // This runs even when the dialog is already visible, so a second show("x") only swaps the
        // message.
        loadingDialog?.setLoadingMessage(message)

        if (loadingDialog?.isShowing != true) {
            loadingDialog?.show()
        }
    }

    fun dismiss() {
        if (ActivityManager.isActivityDestroyed(this.mContext)) {
            return
        }

        loadingDialog?.takeIf { it.isShowing }?.run {
            this.dismiss()//dismiss()后，调用show()还是会重现展示
        }
    }

}
