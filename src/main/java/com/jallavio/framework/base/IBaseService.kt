package com.jallavio.framework.base

import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.Toast

import com.jallavio.framework.toast.ToastStyle

/**
 * 基础服务接口
 */
interface IBaseService {

    fun setContentView()

    fun init();

    fun setupViews()

    fun loadData()

    /**
     * Defaults to portrait. Implementers override this to allow another orientation; the value is
     * an ActivityInfo screen-orientation constant.
     */
    fun getScreenOrientation() = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    fun setupStatusBar()

    fun statusBarDarkContent(): Boolean

    fun statusBarColor(): Int

    fun statusBarTranslucent(): Boolean

    /**
     * Both parameters have defaults, so a bare showLoading() asks for the loading state to be
     * shown with a null message. Passing false for show is the other way to turn it off.
     */
    fun showLoading(show: Boolean = true, message: String? =null)

    fun hideLoading()

    /**
     * Show a success looking Toast.
     *
     * @param message the msg
     */
    fun success(message: CharSequence?)

    /**
     * Show a error looking Toast.
     *
     * @param message the msg
     */
    fun errors(message: CharSequence?)

    /**
     * Show a warning looking Toast.
     *
     * @param message the msg
     */
    fun warnings(message: CharSequence?)

    /**
     * Show a info looking Toast.
     *
     * @param message the msg
     */
    fun info(message: CharSequence?)

    /**
     * Show a custom Toast.
     *
     * @param message     the message.
     * @param successIcon the success icon.
     * @param errorIcon   the error icon.
     * @param warningIcon the warning icon.
     * @param gravity     the toast gravity.
     * @param xOffset     X-positions .
     * @param yOffset     Y-positions .
     * @param duration    显示时长
     * @param style       样式
     */
    fun custom(
        message: CharSequence?,
        successIcon: Drawable? = null,
        errorIcon: Drawable? = null,
        warningIcon: Drawable? = null,
        gravity: Int = Gravity.CENTER,
        xOffset: Int = 0,
        yOffset: Int = 0,
        duration: Int = Toast.LENGTH_LONG,
        style: ToastStyle? = null
    )
}
