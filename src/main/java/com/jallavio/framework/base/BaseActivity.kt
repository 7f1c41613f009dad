/*
 * Base activity that runs a fixed startup sequence: window and orientation setup, the subclass
 * hooks setContentView, init, setupViews and loadData, then status bar styling. It also adds
 * lifecycle logging, keyboard-visibility tracking, a lazily created loading view and toast
 * shortcuts. The keyboard listener registered at the end of onCreate is released in onStateChanged
 * when ON_DESTROY arrives, which depends on the activity observing its own lifecycle.
 */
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

abstract class BaseActivity :
    BasePermissionActivity(),
    IBaseService,
    LifecycleEventObserver,
    ITitleBarClickListener,
    KeyboardVisibilityEventListener {

    /**
     * Set by onVisibilityChanged each time the soft keyboard opens or closes; it stays false until
     * the first event.
     */
    var keyBoardVisible = false
    private var unregistrar: Unregistrar? = null
    /**
     * Built on first use, which can be a hideLoading call, so dismissing before any show still
     * creates the view.
     */
    private val mLoadingView by lazy { LoadingView(this) }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // super registers the permission launcher first, so the subclass hooks below can already
        // call withPermission.
        super.onCreate(savedInstanceState)
        // Window features must be requested before content is added, so this stays ahead of
        // setContentView().
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        requestedOrientation = getScreenOrientation()
        setContentView()
        init()
        setupViews()
        loadData()
        setupStatusBar()
        lifecycle.addObserver(this)
        HideUtil.init(this)
        unregistrar = KeyboardVisibilityEvent.registerEventListener(this, this)
    }

    override fun init() {}

    override fun setupViews() {}

    override fun loadData() {}

    /**
     * 初始化状态栏
     */
    override fun setupStatusBar() {
        // Combines the three statusBar* overrides; the defaults here give dark icons on an opaque
        // white bar.
        StatusBarUtils.setStatusBar(
            this,
            statusBarDarkContent(),
            statusBarColor(),
            statusBarTranslucent()
        )
    }

    override fun statusBarDarkContent(): Boolean = true

    override fun statusBarColor(): Int = Color.WHITE

    override fun statusBarTranslucent(): Boolean = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        i("ActivityStateChanged: $event")
        if (event == Lifecycle.Event.ON_DESTROY) {
            // unregistrar stays null if onCreate never reached registration, and the call is then
            // skipped.
            unregistrar?.unregister()
        }
    }

    override fun onVisibilityChanged(isOpen: Boolean) {
        i("KeyboardStateChanged: isVisible = $isOpen")
        keyBoardVisible = isOpen
    }

    override fun onLeftClick(titleBar: TitleBar) {
        super.onLeftClick(titleBar)
        // The left title-bar button closes the screen after the interface's default handling.
        finish()
    }

    override fun onTitleClick(titleBar: TitleBar) {
        super.onTitleClick(titleBar)
    }

    override fun onRightClick(titleBar: TitleBar) {
        super.onRightClick(titleBar)
    }

    override fun showLoading(show: Boolean, message: String?) {
        // show=false behaves exactly like hideLoading(), and message is ignored in that case.
        if (show.not()) return hideLoading()
        mLoadingView.show(message)
    }

    override fun hideLoading() {
        mLoadingView.dismiss()
    }

    /**
     * Each shortcut forwards to the matching TipsToast preset; custom passes every style argument
     * through unchanged.
     */
    override fun success(message: CharSequence?) = TipsToast.success.show(message)

    override fun errors(message: CharSequence?) = TipsToast.errors.show(message)

    override fun warnings(message: CharSequence?) = TipsToast.warnings.show(message)

    override fun info(message: CharSequence?) = TipsToast.infos.show(message)

    override fun custom(
        message: CharSequence?,
        successIcon: Drawable?,
        errorIcon: Drawable?,
        warningIcon: Drawable?,
        gravity: Int,
        xOffset: Int,
        yOffset: Int,
        duration: Int,
        style: ToastStyle?
    ) = TipsToast.custom(
        message,
        successIcon,
        errorIcon,
        warningIcon,
        gravity,
        xOffset,
        yOffset,
        duration,
        style
    )
}
