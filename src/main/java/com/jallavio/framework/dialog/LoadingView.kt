package com.jallavio.framework.dialog

import android.content.Context
import com.jallavio.framework.manager.ActivityManager

class LoadingView(private val mContext: Context) {

    private var loadingView: LoadingDialog? = null

    fun show(message: String? = null) {
        if (ActivityManager.isActivityDestroyed(this.mContext)) {//activity已经销毁时则不允许展示
            return
        }

        // One dialog is created lazily and reused, so later calls only swap the message.
        if (loadingView == null) {
            loadingView = LoadingDialog(mContext)
        }

        loadingView?.setLoadingMessage(message)

        // The message is still updated while the dialog is already showing, without a second
        // show().
        if (loadingView?.isShowing != true) {
            loadingView?.show()
        }
    }

    fun dismiss() {
        // Nothing is dismissed once the activity is destroyed.
        if (ActivityManager.isActivityDestroyed(this.mContext)) {
            return
        }

        loadingView?.takeIf { it.isShowing }?.run {
            this.dismiss()//dismiss()后，调用show()还是会重现展示
        }
    }

}
