package com.jallavio.framework.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Window
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jallavio.framework.dialog.LoadingView
import com.jallavio.framework.ktx.i
import com.jallavio.framework.titlebar.ITitleBarClickListener
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.toast.TipsToast
import com.jallavio.framework.toast.ToastStyle
import com.jallavio.framework.utils.StatusBarUtils
import com.yinglan.keyboard.HideUtil
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

/**
 * Activity基类
 */
abstract class BaseActivity : BasePermissionActivity(), IBaseService, LifecycleEventObserver,
        ITitleBarClickListener, KeyboardVisibilityEventListener {

    /**
     * Created on first use; calling hideLoading() before any show still builds the view just to
     * dismiss it.
     */
    private val mLoadingView by lazy { LoadingView(this) }

    /**
     * Stays false until the first keyboard callback arrives.
     */
    var keyBoardVisible = false
    private var unregistrar: Unregistrar? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before any content is added, so this has to stay ahead
        // of setContentView().
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Portrait is forced for every subclass.
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView()
        // Subclass hooks run after the content view exists, so they can look up views; the status
        // bar is applied last and overrides anything set earlier.
        init()
        setupViews()
        loadData()
        setupStatusBar()

        lifecycle.addObserver(this)

        HideUtil.init(this)

        // Registered once the content view is set; removed on ON_DESTROY in onStateChanged, so it
        // does not outlive the activity.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(this, this)
    }

    /**
     * 全局初始化
     */
    override fun init() {
    }

    /**
     * 视图初始化
     */
    override fun setupViews() {
    }

    /**
     * 加载数据
     */
    override fun loadData() {
    }

    /**
     * 设置状态栏
     */
    override fun setupStatusBar() {
        StatusBarUtils.setStatusBar(this,
                statusBarDarkContent(),
                statusBarColor(),
                statusBarTranslucent())
    }

    override fun statusBarDarkContent(): Boolean = true
    override fun statusBarColor(): Int = Color.WHITE
    override fun statusBarTranslucent(): Boolean = false

    /**
     * 监听 Activity 生命周期变化
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        i("ActivityStateChanged: $event")
        if (event == Lifecycle.Event.ON_DESTROY) {
            unregistrar?.unregister()
        }
    }

    /**
     * 监听键盘状态
     */
    override fun onVisibilityChanged(isOpen: Boolean) {
        i("KeyboardStateChanged: isVisible = $isOpen")
        keyBoardVisible = isOpen
    }

    override fun onLeftClick(titleBar: TitleBar) {
        super.onLeftClick(titleBar)
        // Default handling runs first, then the left button closes this activity.
        finish()
    }

    override fun onTitleClick(titleBar: TitleBar) {
        super.onTitleClick(titleBar)
    }

    override fun onRightClick(titleBar: TitleBar) {
        super.onRightClick(titleBar)
    }

    override fun showLoading(show: Boolean, message: String?) {
        // When show is false the message is ignored.
        if (!show) hideLoading() else mLoadingView.show(message)
    }

    override fun hideLoading() {
        mLoadingView.dismiss()
    }

    override fun success(message: CharSequence?) {
        TipsToast.success.show(message)
    }

    override fun errors(message: CharSequence?) {
        TipsToast.errors.show(message)
    }

    override fun warnings(message: CharSequence?) {
        TipsToast.warnings.show(message)
    }

    override fun info(message: CharSequence?) {
        TipsToast.infos.show(message)
    }

    override fun custom(message: CharSequence?, successIcon: Drawable?, errorIcon: Drawable?,
                        warningIcon: Drawable?, gravity: Int, xOffset: Int, yOffset: Int, duration: Int,
                        style: ToastStyle?) {
        TipsToast.custom(message,
                successIcon,
                errorIcon,
                warningIcon,
                gravity,
                xOffset,
                yOffset,
                duration, style)
    }
}
