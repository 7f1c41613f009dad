package com.jallavio.framework.base

import android.graphics.drawable.Drawable
import android.view.Gravity
import com.jallavio.framework.toast.ToastStyle

interface IBaseService {
    
    fun setContentView()
    
    fun init()
    
    fun setupViews()
    
    fun loadData()
    
    /**
     * 配置状态栏
     */
    fun setupStatusBar()
    
    /**
     * 是否显示深色状态栏
     */
    fun statusBarDarkContent(): Boolean
    
    /**
     * 状态栏颜色
     */
    fun statusBarColor(): Int

    /** 透明状态栏 */
    fun statusBarTranslucent(): Boolean
    
    /**
     * Overrides cannot redeclare these defaults, so callers always get the values declared here.
     */
    fun showLoading(show: Boolean = true, message: String? = null)
    
    fun hideLoading()
    
    fun success(message: CharSequence?)
    
    fun errors(message: CharSequence?)
    
    fun warnings(message: CharSequence?)
    
    fun info(message: CharSequence?)
    
    /**
     * Same for these defaults: a call with only a message uses centre gravity and zero offsets.
     */
    fun custom(
        message: CharSequence?,
        successIcon: Drawable? = null,
        errorIcon: Drawable? = null,
        warningIcon: Drawable? = null,
        gravity: Int = Gravity.CENTER,
        xOffset: Int = 0,
        yOffset: Int = 0,
        duration: Int = 1,
        style: ToastStyle? = null
    )
}
